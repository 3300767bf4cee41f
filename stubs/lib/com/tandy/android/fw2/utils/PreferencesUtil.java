package com.tandy.android.fw2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: the application's one SharedPreferences store.
 */
public class PreferencesUtil {

	private static final PreferencesUtil INSTANCE = new PreferencesUtil();

	private PreferencesUtil() {
	}

	public static PreferencesUtil getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		Context app = TandyApplication.getInstance();
		return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}
}
