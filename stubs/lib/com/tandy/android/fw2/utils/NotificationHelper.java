package com.tandy.android.fw2.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Stand-in for the maker's fw2 framework: posts a notification that opens the given activity intent
 * (if any) when tapped.
 */
public class NotificationHelper {

	private static final String CHANNEL_ID = "fw2_default";

	private static int nextId = 1;

	public static void showNotification(Context context, int icon, String ticker, String title, String content,
			Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		int id;
		synchronized (NotificationHelper.class) {
			id = nextId++;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(content)
				.setAutoCancel(true);
		if (intent != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				flags |= PendingIntent.FLAG_IMMUTABLE;
			}
			builder.setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
		}
		nm.notify(id, builder.build());
	}
}
