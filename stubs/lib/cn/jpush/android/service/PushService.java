/*
 * Holds only two log flags, and onBind returns null.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's PushService: the push service and its server cannot
 * be had, so the service does nothing; the flags only steer the SDK's logging.
 */
public class PushService extends Service {

	/** Whether the SDK writes its log. */
	public static boolean logEnabled = false;
	/** Lowest log level written. */
	public static int logLevel = 2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
