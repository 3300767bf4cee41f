/*
 * init keeps the first non-null context's application context, and later calls change nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

/**
 * Stand-in for the push SDK's ContextInit: keeps the application context and names
 * a message's folders (the push service and its server cannot be had).
 */
public final class ContextInit {

	private static Context appContext;

	private ContextInit() {
	}

	public static synchronized void init(Context context) {
		if (appContext == null && context != null) {
			appContext = context.getApplicationContext();
		}
	}

	public static String getMessageDir(Context context, String msgId) {
		return DirectoryUtils.getMessageDir(context, msgId);
	}

	public static String getInboxDir(Context context, String msgId) {
		return DirectoryUtils.makeDir(context, "push_inbox", msgId);
	}
}
