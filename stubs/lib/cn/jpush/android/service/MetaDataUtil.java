/*
 * The default comes before the key; a null key, a missing value or any exception returns
 * defaultValue.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the push SDK's MetaDataUtil: reads a value of the app's manifest
 * meta-data (the push service and its server cannot be had).
 */
public final class MetaDataUtil {

	private MetaDataUtil() {
	}

	/**
	 * @return the meta-data value under key, or defaultValue when it is not there
	 */
	public static String getMetaData(Context context, String defaultValue, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && key != null) {
				Object value = info.metaData.get(key);
				if (value != null) {
					return String.valueOf(value);
				}
			}
		} catch (Exception e) {
			// no such package data: fall back to the default
		}
		return defaultValue;
	}
}
