package cn.jpush.android.util;

/**
 * Stand-in for the push SDK's HttpCallback: told the outcome of an HttpTask (the
 * push service and its server cannot be had).
 */
public interface HttpCallback {

	/**
	 * @param success true for a 2xx answer
	 * @param result the answer's body ("" on failure)
	 */
	void onResult(boolean success, String result);
}
