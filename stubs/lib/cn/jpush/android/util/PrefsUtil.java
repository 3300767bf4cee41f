package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push SDK's PrefsUtil: keeps the SDK's values in SharedPreferences
 * (the push service and its server cannot be had).
 */
public final class PrefsUtil {

	private static final String PREFS_NAME = "cn.jpush.android.prefs";
	private static final String KEY_SHORT = "short_value";

	private PrefsUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * @return the short value kept by the SDK, 0 when none was kept
	 */
	public static short getShort(Context context) {
		return (short) prefs(context).getInt(KEY_SHORT, 0);
	}
}
