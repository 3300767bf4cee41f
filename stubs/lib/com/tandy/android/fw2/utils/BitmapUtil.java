package com.tandy.android.fw2.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the maker's fw2 framework: decoding and saving bitmaps.
 */
public class BitmapUtil {

	/** @return the bitmap, or null when data is empty or not an image */
	public static Bitmap decode(byte[] data, BitmapFactory.Options options) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Writes bitmap to path (parent folders created) in the given format; true when written. */
	public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
