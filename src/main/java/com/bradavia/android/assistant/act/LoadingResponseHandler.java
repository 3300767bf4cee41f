/*
 * Receives the splash configuration reply and passes it to LoadingActivity.parseAndSaveConfig,
 * together with the update time that was sent in the request.
 */
package com.bradavia.android.assistant.act;

import com.tandy.android.fw2.asynchttp.BaseResponseHandler;

/**
 * @Description:<br>
 *                        获取启动页面配置项信息后回调<br>
 */
class LoadingResponseHandler extends BaseResponseHandler {
	final LoadingActivity activity;
	private final String updateTime;
	LoadingResponseHandler(LoadingActivity activity, String updateTime) {
		this.activity= activity;
		this.updateTime = updateTime;
	}
	@Override
	public boolean onSuccess(int statusCode, String returnStr, Object... extendObj) {
		// The config is parsed only when the base handler returns false. This method returns true
		// whatever the base returns.
		if (!super.onSuccess(statusCode, returnStr, extendObj)) {

			activity.parseAndSaveConfig(returnStr, this.updateTime);
		}
		return true;
	}

	@Override
	public boolean onFailure(int statusCode, Throwable exception, String responseBody,
			Object... extendObj) {
		return super.onFailure(statusCode, exception, responseBody, extendObj);
	}
}
