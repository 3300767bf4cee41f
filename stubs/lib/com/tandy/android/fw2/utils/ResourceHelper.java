package com.tandy.android.fw2.utils;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: the application's resources.
 */
public class ResourceHelper {

	public static String getString(int resId) {
		return TandyApplication.getInstance().getString(resId);
	}
}
