package com.tandy.android.fw2.asynchttp;

/**
 * Stand-in for the maker's fw2 framework: callback of a RequestHelper request, called on the main
 * thread. Both methods return true when they handled the answer; the base versions handle nothing.
 */
public class BaseResponseHandler {

	public boolean onSuccess(int statusCode, String returnStr, Object... extendObj) {
		return false;
	}

	public boolean onFailure(int statusCode, Throwable exception, String responseBody, Object... extendObj) {
		return false;
	}
}
