/*
 * init does nothing here, while JPush's init starts its push service.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK's JPushInterface: the push service and its server
 * cannot be had, so init starts nothing; the names are plain action/extra names.
 */
public final class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private JPushInterface() {
	}

	/**
	 * Would register the device with the push server; without one there is nothing to do.
	 */
	public static void init(Context context) {
	}
}
