/*
 * Switches a page view, a progress view and two error views as a WebView reports page start,
 * finish and error. The failed flag links the callbacks: set on error, cleared on the next start,
 * and read on finish so a failed load keeps the page hidden. setShown skips any null view.
 */
package com.bradavia.android.assistant;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tandy.android.fw2.utils.CheckUtils;

/**
 * WebView client that shows progress while a page loads, the page (viewShow) when it has loaded,
 * and on a load error hides the page and shows the error text in tvTitle (or, without tvTitle, the
 * emptyRes view). Any of the views may be null.
 */
public class BaseWebViewClient extends WebViewClient {
	private final View viewShow;
	private final View progress;
	private final View emptyRes;
	private final TextView tvTitle;

	/**
	 * Whether the page now loading failed
	 */
	private boolean failed;

	public BaseWebViewClient(View viewShow, View progress, View emptyRes, TextView tvTitle) {
		this.viewShow = viewShow;
		this.progress = progress;
		this.emptyRes = emptyRes;
		this.tvTitle = tvTitle;
	}

	private static void setShown(View view, boolean shown) {
		if (CheckUtils.isNotNull(view)) {
			view.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Cleared for each new load, so an earlier failure does not keep a later successful page
		// hidden.
		failed = false;
		setShown(emptyRes, false);
		setShown(tvTitle, false);
		setShown(progress, true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		setShown(progress, false);
		// WebView still reports finished after a failed load; without this check the broken page
		// would be shown over the error.
		if (!failed) {
			setShown(viewShow, true);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		failed = true;
		setShown(progress, false);
		setShown(viewShow, false);
		// With tvTitle present the error text goes there and emptyRes stays hidden; emptyRes shows
		// only when tvTitle is null.
		if (CheckUtils.isNotNull(tvTitle)) {
			tvTitle.setText(description);
			setShown(tvTitle, true);
		} else {
			setShown(emptyRes, true);
		}
	}
}
