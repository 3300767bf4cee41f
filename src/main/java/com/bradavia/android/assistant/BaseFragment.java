/*
 * Views made by a subclass get a shared status overlay, and requests run through one path:
 * sendRequest lets onRequestStart veto, posts through RequestHelper and hands the answer, via
 * FragmentResponseHandler, to onRequestSucceeded or onRequestFailed. The overlay is three views
 * whose visibility the show methods switch together, so after any of them exactly one is visible.
 * onRequestFailed checks whether any overlay view is still up: if so it shows the error text
 * there, where a tap retries; if not it shows a toast. Subclasses call hideLoadingView or
 * showEmptyView once their data is in, which decides where later failures appear.
 */
package com.bradavia.android.assistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.response.ErrorRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.loopj.android.http.RequestParams;
import com.tandy.android.fw2.asynchttp.RequestHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

/**
 * Base of the app's fragments.<br>
 * The view a subclass makes in onCreateContentView is wrapped in a FrameLayout together with one
 * loading / empty / error overlay (layout base_fragment). The overlay shows loading until the
 * subclass hides it; tapping the error view shows loading again and calls reloadData.<br>
 * sendRequest posts the request JSON (form param "p") for an api gact; the answer comes back in
 * onRequestSucceeded or onRequestFailed with the gact and the extras given to sendRequest, only
 * while the fragment is added. An error answer ({"error":...}) counts as a failure.
 */
public class BaseFragment extends Fragment {

	/**
	 * Page of a paged list, sent with list requests
	 */
	public int pageIndex;

	/**
	 * All three stay null until onCreateView has wrapped the content, and stay null for good when
	 * onCreateContentView returned null; every overlay method therefore goes through isShown,
	 * setShown or a null check.
	 */
	private View loadingView;
	private TextView emptyView;
	private TextView errorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every fragment built on this base takes part in the options menu, so subclasses' menu
		// callbacks are called.
		setHasOptionsMenu(true);
	}

	/**
	 * Wraps the subclass' view (onCreateContentView) with the overlay. Subclasses override
	 * onCreateContentView, not this.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = onCreateContentView(inflater, container, savedInstanceState);
		// Without content there is no overlay either: the fragment has no view and the overlay
		// fields keep their null.
		if (CheckUtils.isNull(content)) {
			return null;
		}
		FrameLayout root = (FrameLayout) inflater.inflate(R.layout.base_fragment, container, false);
		// Index 0 puts the content first in the FrameLayout, which draws later children on top, so
		// the overlay views lie over it.
		root.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView = root.findViewById(R.id.base_loading);
		emptyView = (TextView) root.findViewById(R.id.base_empty);
		errorView = (TextView) root.findViewById(R.id.base_error);
		// The retry listener shows loading before calling reloadData, so a failed retry still
		// finds the overlay up and lands on the error view again.
		errorView.setOnClickListener(new RetryClickListener(this));
		return root;
	}

	/**
	 * The fragment's own view, shown under the overlay; null for none
	 */
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**************************************** request **********************************/

	public void sendRequest(int gact) {
		// The null goes to json, so no "p" is sent, and the empty varargs give an empty extras
		// array.
		sendRequest(gact, null);
	}

	/**
	 * Posts json (form param "p", none when null) to the api gact; extra comes back with the answer.
	 */
	public void sendRequest(int gact, String json, Object... extra) {
		// onRequestStart runs only when the fragment has an activity; with none, or with a veto,
		// nothing is sent and no callback follows.
		if (CheckUtils.isNull(getActivity()) || onRequestStart(gact, extra)) {
			return;
		}
		RequestParams params = new RequestParams();
		if (CheckUtils.isNotNull(json)) {
			params.put("p", json);
		}
		// The handler keeps this fragment, the gact and the extras so the answer can be sent back
		// with the same values.
		RequestHelper.request(getActivity(), gact, AppHelper.buildUserUrl(), ApiBuilder.buildUrl(gact), params,
				new FragmentResponseHandler(this, gact, extra));
	}

	/**
	 * Called before a request is sent; returning true keeps it from being sent.
	 */
	public boolean onRequestStart(int requestId, Object... extra) {
		return false;
	}

	/**
	 * A good answer; returns true when handled, and the base handles nothing.
	 */
	public boolean onRequestSucceeded(int requestId, String response, Object... extra) {
		return false;
	}

	/**
	 * A failed request or an error answer: shows the error view while the content is not shown
	 * yet, else a toast.
	 */
	public boolean onRequestFailed(int requestId, Throwable error, String response, Object... extra) {
		// Default text; a server error message replaces it only when the body parses to a
		// non-empty error, e.g. {"error":"x"} shows x.
		String text = getString(R.string.base_error_retry);
		ErrorRespEntity errorResp = ApiBuilder.parseErrorResp(response);
		if (CheckUtils.isNotNull(errorResp) && CheckUtils.isNotEmpty(errorResp.getError())) {
			text = errorResp.getError();
		}
		// An overlay still up means the content was never shown, so the error takes its place;
		// once the content shows, a toast leaves it in view.
		if (isOverlayShown()) {
			showErrorView();
			errorView.setText(text);
		} else {
			ToastUtils.show(text);
		}
		// Always true, so every failure counts as handled here.
		return true;
	}

	/**
	 * Retry hook, called when the error view is tapped; subclasses resend their request.
	 */
	public void reloadData() {
	}

	/**************************************** overlay **********************************/

	public View getLoadingView() {
		return loadingView;
	}

	public TextView getEmptyView() {
		return emptyView;
	}

	public TextView getErrorView() {
		return errorView;
	}

	private boolean isOverlayShown() {
		return isShown(loadingView) || isShown(emptyView) || isShown(errorView);
	}

	private static boolean isShown(View view) {
		return CheckUtils.isNotNull(view) && view.getVisibility() == View.VISIBLE;
	}

	private static void setShown(View view, boolean shown) {
		if (CheckUtils.isNotNull(view)) {
			view.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	public void showLoadingView() {
		setShown(loadingView, true);
		setShown(emptyView, false);
		setShown(errorView, false);
	}

	/**
	 * Hides only the loading view; once empty and error are already gone, isOverlayShown turns
	 * false and later failures become toasts.
	 */
	public void hideLoadingView() {
		setShown(loadingView, false);
	}

	public void showEmptyView() {
		setShown(loadingView, false);
		setShown(errorView, false);
		setShown(emptyView, true);
	}

	/**
	 * Before onCreateView, or without content, the view is null and the text is dropped; set it
	 * again after the view exists.
	 */
	public void setEmptyText(int resId) {
		if (CheckUtils.isNotNull(emptyView)) {
			emptyView.setText(resId);
		}
	}

	public void showErrorView() {
		setShown(loadingView, false);
		setShown(emptyView, false);
		setShown(errorView, true);
	}

	public void setErrorText(int resId) {
		if (CheckUtils.isNotNull(errorView)) {
			errorView.setText(resId);
		}
	}
}
