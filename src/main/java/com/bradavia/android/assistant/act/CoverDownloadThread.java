/*
 * Downloads an image on a background thread and saves it as cover.jpg under PathUtil's root path,
 * which LoadingActivity.showCover reads on the next launch. MainActivity.checkCoverUpdate starts
 * it with the saved download site. Errors are only printed, and no result is passed back to the
 * activity.
 */
package com.bradavia.android.assistant.act;

import android.graphics.Bitmap;
import android.util.Log;

import com.tandy.android.fw2.utils.BitmapUtil;
import com.tandy.android.fw2.utils.PathUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class CoverDownloadThread extends Thread {
	private String downloadUrl;

	final MainActivity activity;
	public CoverDownloadThread(MainActivity activity, String downloadUrl) {
		super();
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(this.downloadUrl);
			URLConnection conn = url.openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			while (true) {
				int count = in.read(buffer);
				if (count == -1)
					break;
				bOut.write(buffer, 0, count);
			}
			bOut.close();
			in.close();
			// The whole body is held in memory before decoding, and the result always goes to the
			// same fixed path, so each download takes the place of the cover read at launch.
			Bitmap bitmap = BitmapUtil.decode(bOut.toByteArray(), null);
			String coverPath = PathUtil.getRootPath().concat("cover.jpg");
			BitmapUtil.save(bitmap, coverPath, Bitmap.CompressFormat.JPEG);
			Log.i(MainActivity.LOG_TAG, "新的封面下载完成，保存于：".concat(coverPath));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
