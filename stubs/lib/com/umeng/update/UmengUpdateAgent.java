package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service (which cannot be had): it always answers that there is no
 * update, so nothing is shown.
 */
public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// no update service: nothing to configure
	}

	/** Checks for an update: there is none. */
	public static void update(Context context) {
		// no update service: no update
	}
}
