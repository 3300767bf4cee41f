package com.tandy.android.fw2.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the maker's fw2 framework: builds and shows dialogs holding a given view.
 */
public class DialogUtils {

	public static Dialog showDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * Creates and shows a dialog of the given theme holding view, placed by gravity (android.view.Gravity)
	 * and widthRatio of the screen width wide.
	 */
	public static Dialog createDialog(Context context, int theme, View view, int gravity, float widthRatio,
			boolean cancelable, boolean canceledOnTouchOutside) {
		Dialog dialog = new Dialog(context, theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(gravity);
			int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
			window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
		return dialog;
	}
}
