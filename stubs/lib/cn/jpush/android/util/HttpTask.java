package cn.jpush.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the push SDK's HttpTask: posts a body to a URL and tells the callback
 * the outcome, on the thread that runs it (the push service and its server cannot be had).
 */
public class HttpTask implements Runnable {

	private final String url;
	private final String body;
	private final HttpCallback callback;

	public HttpTask(String url, String body, HttpCallback callback) {
		this.url = url;
		this.body = body;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean success = false;
		String result = "";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			byte[] data = body.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				InputStream in = conn.getInputStream();
				try {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int n;
					while ((n = in.read(chunk)) != -1) {
						buffer.write(chunk, 0, n);
					}
					result = new String(buffer.toByteArray(), "UTF-8");
				} finally {
					in.close();
				}
				success = true;
			}
		} catch (Exception e) {
			success = false;
			result = "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (callback != null) {
			callback.onResult(success, result);
		}
	}
}
