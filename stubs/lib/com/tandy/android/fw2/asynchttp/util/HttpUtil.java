package com.tandy.android.fw2.asynchttp.util;

import com.tandy.android.fw2.asynchttp.json.JsonUtil;

/**
 * Stand-in for the maker's fw2 framework: reads Base64 data of a sign-in result (see JsonUtil.extractData).
 */
public class HttpUtil {

	public static String post(String okStatus, int base64Flags, String data) {
		return JsonUtil.extractData(okStatus, base64Flags, data);
	}
}
