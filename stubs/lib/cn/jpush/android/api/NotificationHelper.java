/*
 * showNotification has an empty body.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.database.InAppMessage;

/**
 * Stand-in for the push SDK's NotificationHelper: the push service and its server
 * cannot be had, so no message ever reaches a notification.
 */
public final class NotificationHelper {

	private NotificationHelper() {
	}

	public static void showNotification(Context context, InAppMessage message) {
	}
}
