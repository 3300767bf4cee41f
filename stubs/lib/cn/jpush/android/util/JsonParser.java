package cn.jpush.android.util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Stand-in for the push SDK's JsonParser: reads JSON with org.json (the push
 * service and its server cannot be had).
 */
public final class JsonParser {

	private JsonParser() {
	}

	/**
	 * @return the items of the array as strings, in order (empty for a null array)
	 */
	public static ArrayList<String> parseArray(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		}
		return list;
	}
}
