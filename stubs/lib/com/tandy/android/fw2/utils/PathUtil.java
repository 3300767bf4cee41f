package com.tandy.android.fw2.utils;

import java.io.File;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: the application's files root.
 */
public class PathUtil {

	/** @return the files root path, created, ending with '/' */
	public static String getRootPath() {
		File dir = TandyApplication.getInstance().getFilesDir();
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
