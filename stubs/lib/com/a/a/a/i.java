package com.a.a.a;

import com.loopj.android.http.RequestParams;

/**
 * Stand-in for the obfuscated request parameters class: loopj RequestParams with a(key, value) = put.
 */
public class i extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}
}
