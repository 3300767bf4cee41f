package com.tandy.android.fw2.asynchttp;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Stand-in for the maker's fw2 framework: posts form parameters asynchronously with the loopj
 * AsyncHttpClient, the user URL in the "User-Agent1" header, and calls the handler back on the main
 * thread: onSuccess(status, body) for a 2xx answer, onFailure(status or 0, error, body) otherwise.
 */
public class RequestHelper {

	private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

	public static void request(Context ctx, int requestId, String userUrl, String url, RequestParams params,
			final BaseResponseHandler handler) {
		String user = userUrl != null ? userUrl : HttpConfig.getUserUrl();
		Header[] headers = user == null ? null : new Header[] { new BasicHeader("User-Agent1", user) };
		CLIENT.post(ctx, url, headers, params, null, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody) {
				if (handler == null) {
					return;
				}
				if (statusCode >= 200 && statusCode < 300) {
					handler.onSuccess(statusCode, text(responseBody));
				} else {
					handler.onFailure(statusCode, null, text(responseBody));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseBody, Throwable error) {
				if (handler != null) {
					handler.onFailure(statusCode, error, text(responseBody));
				}
			}
		});
	}

	private static String text(byte[] body) {
		if (body == null) {
			return null;
		}
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}
}
