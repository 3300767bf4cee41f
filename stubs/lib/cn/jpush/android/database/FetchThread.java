/*
 * The constructor ignores all its arguments.
 */
package cn.jpush.android.database;

import android.content.Context;

/**
 * Stand-in for the push SDK's FetchThread: would fetch a message's content from the
 * push server, which cannot be had, so it does nothing.
 */
final class FetchThread extends Thread {

	FetchThread(InAppMessage message, Context context, int statusCode, InAppMessage owner) {
	}
}
