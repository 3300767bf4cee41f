/*
 * The constructor ignores its arguments.
 */
package cn.jpush.android.ui;

import android.content.Context;

import cn.jpush.android.database.PushMessage;

/**
 * Stand-in for the push SDK's JsBridge (the object a message page's script talks
 * to): the push service and its server cannot be had, so it offers the page nothing.
 */
public class JsBridge {

	public JsBridge(Context context, PushMessage message) {
	}
}
