/** Stand-in for the afinal library's FinalHttp: file downloads over HTTP on a background thread. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client.
 */
public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * Fetches url with GET into the file target (written in full or not at all), then calls back on
	 * the main thread: onSuccess(the File) or onFailure(cause, HTTP status or 0, message).
	 */
	public void download(final String url, final String target, final AjaxCallBack callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						status = connection.getResponseCode();
						if (status < 200 || status >= 300) {
							throw new IOException("HTTP " + status + " for " + url);
						}
						File file = new File(target);
						saveTo(connection.getInputStream(), file);
						deliverSuccess(callBack, file);
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					deliverFailure(callBack, e, status);
				}
			}
		});
	}

	/**
	 * Copies the stream into file through a temporary file of its own beside it, which then
	 * replaces file in one rename, so that loads of one URL at once never meet a missing file.
	 */
	static void saveTo(InputStream in, File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File temp = File.createTempFile(file.getName(), ".tmp", parent);
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
		if (!temp.renameTo(file)) {
			temp.delete();
			throw new IOException("cannot write " + file);
		}
	}

	private static void deliverSuccess(final AjaxCallBack callBack, final File file) {
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(file);
			}
		});
	}

	private static void deliverFailure(final AjaxCallBack callBack, final Throwable t, final int status) {
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, status, t.getMessage());
			}
		});
	}
}
