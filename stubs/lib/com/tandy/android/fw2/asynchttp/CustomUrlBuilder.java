package com.tandy.android.fw2.asynchttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the maker's fw2 framework: builds the user URL sent in the "User-Agent1" header,
 * "t=TYPE&uid=..&lkey=..&nick=.." plus a1..a4 for the extra values given.
 */
public class CustomUrlBuilder {

	private static final CustomUrlBuilder INSTANCE = new CustomUrlBuilder();

	private CustomUrlBuilder() {
	}

	public static CustomUrlBuilder getInstance() {
		return INSTANCE;
	}

	public static String build(int type, String userId, String loginKey, String nickName, String a1,
			String a2, String a3, String a4) {
		StringBuilder sb = new StringBuilder();
		sb.append("t=").append(type);
		sb.append("&uid=").append(encode(userId));
		sb.append("&lkey=").append(encode(loginKey));
		sb.append("&nick=").append(encode(nickName));
		String[] extras = { a1, a2, a3, a4 };
		for (int i = 0; i < extras.length; i++) {
			if (extras[i] != null) {
				sb.append("&a").append(i + 1).append('=').append(encode(extras[i]));
			}
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
