package com.tandy.android.fw2.utils;

import java.io.File;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: the application's cache directory.
 */
public class AppUtil {

	/** @return the cache directory path, created, ending with '/' */
	public static String getCacheDir() {
		File dir = TandyApplication.getInstance().getCacheDir();
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
