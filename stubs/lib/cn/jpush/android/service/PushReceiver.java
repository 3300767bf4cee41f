/*
 * onReceive ignores every broadcast.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's PushReceiver: the push service and its server cannot
 * be had, so the broadcasts it hears are ignored.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
