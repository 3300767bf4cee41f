/*
 * Listens for the CHANGE_MY_CENTRE_PAGER broadcast action and asks MyCentreTopFragment to switch
 * its content by login state; any other action is ignored.
 */
package com.bradavia.android.assistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyCentreChangeReceiver extends BroadcastReceiver {
	final MyCentreTopFragment fragment;
	
	MyCentreChangeReceiver(MyCentreTopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("CHANGE_MY_CENTRE_PAGER".equals(intent.getAction())) {
			fragment.switchContentByLogin();

		}
	}
}
