/*
 * Web page screen with back, forward and reload buttons around the WebView supplied by
 * BaseWebViewFragment. The URL comes from KEY_WEB_DETAIL_URL in the arguments and is loaded with
 * one extra request header; without arguments, nothing is loaded. Back and forward act only when
 * the WebView has history in that direction; otherwise a short toast is shown.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseWebViewFragment;
import com.bradavia.android.assistant.R;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.HashMap;

public class WebNavigationFragment extends BaseWebViewFragment implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(
				R.string.title_detail);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_web_navigation, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageView back = (ImageView) view
				.findViewById(R.id.fragment_web_navi_go_back);
		ImageView forward = (ImageView) view
				.findViewById(R.id.fragment_web_navi_go_forward);
		ImageView reload = (ImageView) view
				.findViewById(R.id.fragment_web_navi_action_refresh);

		back.setOnClickListener(this);
		forward.setOnClickListener(this);
		reload.setOnClickListener(this);

		WebView webView = getWebView();
		if (CheckUtils.isNotNull(getArguments())) {
			// WebView.loadUrl sends this map as extra HTTP headers, and only with this first
			// request.
			HashMap<String, String> header=  new HashMap<String, String>();
			header.put("User-Agent1", "2");
			webView.loadUrl(getArguments().getString(
					"KEY_WEB_DETAIL_URL"),header);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall to default and do nothing.
		switch (v.getId()) {
		case R.id.fragment_web_navi_go_back:
			goBackPage();
			break;
		case R.id.fragment_web_navi_go_forward:
			goForwardPage();
			break;
		case R.id.fragment_web_navi_action_refresh:
			reloadPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新页面
	 */
	private void reloadPage() {
		// The reload is skipped when there is no WebView.
		if (CheckUtils.isNotNull(getWebView())) {
			getWebView().reload();
		}
	}

	/**
	 * 前进
	 */
	private void goForwardPage() {
		WebView webView = getWebView();
		// A missing WebView and an empty forward history both lead to the same failure toast.
		if (CheckUtils.isNotNull(webView) && webView.canGoForward()) {
			webView.goForward();
			return;
		}
		Toast.makeText(getActivity(), R.string.hint_web_navigation_forward_fail,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 后退
	 */
	private void goBackPage() {
		WebView webView = getWebView();
		// A missing WebView and an empty back history both lead to the same failure toast.
		if (CheckUtils.isNotNull(webView) && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		Toast.makeText(getActivity(), R.string.hint_web_navigation_back_fail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void reloadData() {
		super.reloadData();
		// The base reload handling runs first, and then the current page is reloaded in the
		// WebView.
		getWebView().reload();
	}

}
