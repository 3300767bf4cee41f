package com.tandy.android.fw2.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * Stand-in for the maker's fw2 framework: short toasts with the application context, shown on the
 * main thread from any thread.
 */
public class ToastUtils {

	public static void show(int resId, Object... formatArgs) {
		TandyApplication app = TandyApplication.getInstance();
		show(formatArgs == null || formatArgs.length == 0 ? app.getString(resId) : app.getString(resId, formatArgs));
	}

	public static void show(final String text) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TandyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
