/*
 * Every dispatch overload is empty and ignores its arguments.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.database.BaseMessage;
import cn.jpush.android.database.PushMessage;

/**
 * Stand-in for the push SDK's MessageDispatcher: the push service and its server
 * cannot be had, so dispatching a message does nothing.
 */
public final class MessageDispatcher {

	private MessageDispatcher() {
	}

	public static void dispatch(Context context, PushMessage message) {
	}

	public static void dispatch(Context context, BaseMessage message) {
	}

	public static void dispatch(Context context, PushMessage message, boolean show, boolean notify) {
	}
}
