/*
 * run calls InAppMessage.deliver, and the statusCode argument is dropped.
 */
package cn.jpush.android.database;

import android.content.Context;

/**
 * Stand-in for the push SDK's ShowThread: shows an in-app message off the main thread
 * through InAppMessage.deliver (the push service and its server cannot be had).
 */
final class ShowThread extends Thread {

	private final InAppMessage owner;
	private final InAppMessage message;
	private final Context context;

	ShowThread(InAppMessage owner, InAppMessage message, Context context, int statusCode) {
		this.owner = owner;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		InAppMessage.deliver(owner, message, context);
	}
}
