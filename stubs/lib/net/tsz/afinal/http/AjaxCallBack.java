/** Stand-in for the afinal library's AjaxCallBack: callbacks of a FinalHttp request, called on the main thread. */
package net.tsz.afinal.http;

/**
 * Outcome of a {@link net.tsz.afinal.FinalHttp} request; both calls do nothing here.
 */
public class AjaxCallBack {

	/**
	 * @param data the result (for a download, the written File)
	 */
	public void onSuccess(Object data) {
	}

	/**
	 * @param t the cause
	 * @param errorNo the HTTP status, or 0 when there was none
	 * @param strMsg a description of the failure
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
