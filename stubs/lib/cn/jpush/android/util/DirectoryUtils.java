/*
 * Each getter makes files/base/msgId under getFilesDir if it is absent, and a null msgId gives the
 * base folder itself.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the push SDK's DirectoryUtils: makes the folders that hold a message's
 * files under the app's files folder (the push service and its server cannot be had).
 */
public final class DirectoryUtils {

	private DirectoryUtils() {
	}

	/**
	 * @return the folder for the message's files, with a trailing separator
	 */
	public static String getMessageDir(Context context, String msgId) {
		return makeDir(context, "push", msgId);
	}

	/**
	 * @return the folder for the message's rich page files, with a trailing separator
	 */
	public static String getRichMessageDir(Context context, String msgId) {
		return makeDir(context, "push_rich", msgId);
	}

	/**
	 * Makes (if needed) files/&lt;base&gt;/&lt;msgId&gt;/ of the app.
	 */
	static String makeDir(Context context, String base, String msgId) {
		File dir = new File(new File(context.getFilesDir(), base), msgId == null ? "" : msgId);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
