/*
 * Bound to the main looper; the view is ignored.
 */
package cn.jpush.android.database;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the push SDK's MessageHandler: the main-thread Handler of a MessageView
 * (the push service and its server cannot be had, so it is sent nothing).
 */
final class MessageHandler extends Handler {

	MessageHandler(MessageView view) {
		super(Looper.getMainLooper());
	}
}
