/*
 * Parse methods ignore context and msgId, and needsDownload and shouldShowInApp just return
 * networkRequired, ignoring retryTimes and context.
 */
package cn.jpush.android.database;

import android.content.Context;
import android.webkit.URLUtil;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's MessageUtils: small checks on a message and its JSON
 * (the push service and its server cannot be had).
 */
public final class MessageUtils {

	private MessageUtils() {
	}

	/**
	 * @return true for an http or https URL
	 */
	public static boolean isValidUrl(String url) {
		return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
	}

	/**
	 * @return the JSON object under key, null when there is none
	 */
	public static JSONObject parseJsonObject(Context context, String msgId, JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	/**
	 * @return the JSON object under key, null when there is none
	 */
	public static JSONObject parseContent(Context context, String msgId, JSONObject json, String key) {
		return parseJsonObject(context, msgId, json, key);
	}

	/**
	 * @return whether the message asks to be fetched by the push service
	 */
	public static boolean needsDownload(boolean networkRequired, int retryTimes, Context context) {
		return networkRequired;
	}

	/**
	 * @return whether the message asks to be shown by the push service
	 */
	public static boolean shouldShowInApp(boolean networkRequired, int retryTimes, Context context) {
		return networkRequired;
	}
}
