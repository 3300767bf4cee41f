package com.tandy.android.fw2.asynchttp.json;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

import com.google.gson.Gson;

/**
 * Stand-in for the maker's fw2 framework: JSON with gson, and reading Base64 data of a sign-in result.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}

	/** @return the object, or null for empty or bad JSON */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Decodes data as Base64 (android.util.Base64 flags, e.g. 3 = NO_PADDING|NO_WRAP) into UTF-8 text.
	 * 
	 * @return the text, or null when data is empty or not decodable
	 */
	public static String extractData(String okStatus, int base64Flags, String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		try {
			return new String(Base64.decode(data, base64Flags), "UTF-8");
		} catch (IllegalArgumentException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
