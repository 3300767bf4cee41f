/*
 * Turns the HTTP library's callbacks into BaseFragment callbacks. Each request gets its own
 * handler holding the fragment, the gact and the extras. An HTTP success whose body parses to a
 * non-empty error goes to onRequestFailed with a null Throwable; anything else goes to
 * onRequestSucceeded. Nothing reaches a fragment that is no longer added.
 */
package com.bradavia.android.assistant;

import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.response.ErrorRespEntity;
import com.tandy.android.fw2.asynchttp.BaseResponseHandler;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * Answer of a BaseFragment request: hands the gact and the request's extras back to the fragment
 * while it is still added. An error answer ({"error":...}) goes to onRequestFailed.
 */
class FragmentResponseHandler extends BaseResponseHandler {
	final BaseFragment fragment;
	private final int requestId;
	private final Object[] extra;

	FragmentResponseHandler(BaseFragment fragment, int requestId, Object[] extra) {
		this.fragment = fragment;
		this.requestId = requestId;
		// An explicit null array becomes an empty one, so the fragment callbacks always get an
		// array.
		this.extra = extra == null ? new Object[0] : extra;
	}

	@Override
	public boolean onSuccess(int statusCode, String returnStr, Object... extendObj) {
		// A detached fragment has no activity, so its callbacks could not, for example, load
		// strings; the answer is dropped and reported as handled.
		if (!fragment.isAdded()) {
			return true;
		}
		ErrorRespEntity error = ApiBuilder.parseErrorResp(returnStr);
		if (CheckUtils.isNotNull(error) && CheckUtils.isNotEmpty(error.getError())) {
			return fragment.onRequestFailed(requestId, null, returnStr, extra);
		}
		return fragment.onRequestSucceeded(requestId, returnStr, extra);
	}

	@Override
	public boolean onFailure(int statusCode, Throwable exception, String responseBody, Object... extendObj) {
		if (!fragment.isAdded()) {
			return true;
		}
		return fragment.onRequestFailed(requestId, exception, responseBody, extra);
	}
}
