package com.tandy.android.fw2.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: the application's own package info.
 */
public class AppInfoHelper {

	/** @return the version name, or "" when it cannot be read */
	public static String getVersionName() {
		Context app = TandyApplication.getInstance();
		try {
			String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
