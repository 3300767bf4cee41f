package com.tandy.android.fw2.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: clipboard, screen size and installed-app helpers.
 */
public class AppUtils {

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}

	public static int getScreenWidth() {
		return TandyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return TandyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the app's launch activity; false when it has none or it cannot be started. */
	public static boolean launchApp(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
