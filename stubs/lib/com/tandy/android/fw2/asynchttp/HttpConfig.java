package com.tandy.android.fw2.asynchttp;

/**
 * Stand-in for the maker's fw2 framework: keeps the user URL (see CustomUrlBuilder) for the whole app.
 */
public class HttpConfig {

	private static volatile String userUrl;

	public static void setUserUrl(String url) {
		userUrl = url;
	}

	public static String getUserUrl() {
		return userUrl;
	}
}
