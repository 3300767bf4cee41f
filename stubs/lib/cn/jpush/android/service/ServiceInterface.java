/*
 * Every report, handle and show method has an empty body, and getIdentifier returns a fixed empty
 * string.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.database.InAppMessage;
import cn.jpush.android.database.PushMessage;

/**
 * Stand-in for the push SDK's ServiceInterface: the push service and its server
 * cannot be had, so reports go nowhere and messages are not handed on.
 */
public final class ServiceInterface {

	private ServiceInterface() {
	}

	public static void reportMessageStatus(String msgId, int code, Context context) {
	}

	public static void reportMessageStatus(String msgId, int code, String detail, Context context) {
	}

	public static void reportStatus(String msgId, int code, Context context) {
	}

	public static void reportStatus(String msgId, int code, String detail, Context context) {
	}

	public static void reportAction(String msgId, int code, Context context) {
	}

	public static void handleMessage(Context context, PushMessage message) {
	}

	public static void showMessage(Context context, InAppMessage message) {
	}

	/**
	 * The id the push server gives the device; without a server there is none.
	 */
	public static String getIdentifier(Context context) {
		return "";
	}
}
