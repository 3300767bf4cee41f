/*
 * The message argument is ignored.
 */
package cn.jpush.android.ui;

import android.webkit.WebViewClient;

import cn.jpush.android.database.PushMessage;

/**
 * Stand-in for the push SDK's MessageWebViewClient: a plain WebViewClient for a
 * message page (the push service and its server cannot be had).
 */
public class MessageWebViewClient extends WebViewClient {

	public MessageWebViewClient(PushMessage message) {
	}
}
