/*
 * Web page fragment that puts a WebView inside the base overlay. onViewCreated finds the WebView
 * in the wrapped view, turns on JavaScript, installs the client from createWebViewClient and then
 * calls onWebViewCreated for subclasses. The default client maps the base overlay views onto
 * BaseWebViewClient's roles, so page loading drives the same loading and error views as requests
 * do, and a tap on the error view reloads the page.
 */
package com.bradavia.android.assistant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tandy.android.fw2.utils.CheckUtils;

/**
 * Base of the web page fragments.<br>
 * The content is layout base_web_view unless a subclass makes its own view holding a WebView with
 * id base_web_view. JavaScript is on; the WebView client comes from createWebViewClient (by default
 * a BaseWebViewClient on the base overlay); reloadData reloads the page.
 */
public class BaseWebViewFragment extends BaseFragment {

	private WebView webView;

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_web_view, container, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The view here is BaseFragment's FrameLayout, so the search covers the content a subclass
		// made; null when it holds no such id.
		webView = (WebView) view.findViewById(R.id.base_web_view);
		if (CheckUtils.isNotNull(webView)) {
			webView.getSettings().setJavaScriptEnabled(true);
			// createWebViewClient must run after webView is assigned, since the default
			// getContentView returns it as the view to show.
			webView.setWebViewClient(createWebViewClient());
			onWebViewCreated(webView);
		}
	}

	/**
	 * Called once the WebView is set up, before a subclass loads a page
	 */
	protected void onWebViewCreated(WebView view) {
	}

	protected WebViewClient createWebViewClient() {
		// Loading serves as progress, the empty view as emptyRes and the error view as tvTitle, so
		// a load error's description lands on the base error view.
		return new BaseWebViewClient(getContentView(), getLoadingView(), getEmptyView(), getErrorView());
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * The view showing the page: the WebView
	 */
	public View getContentView() {
		return webView;
	}

	@Override
	public void reloadData() {
		super.reloadData();
		if (CheckUtils.isNotNull(webView)) {
			webView.reload();
		}
	}
}
