/*
 * WebView client that, each time a page finishes loading, reads two hidden fields from the page
 * and hands them to a JavaScript bridge object.
 */
package com.bradavia.android.assistant.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseWebViewClient;

public class ResultWebClient extends BaseWebViewClient{

    public ResultWebClient(View viewShow, View progress, View emptyRes, TextView tvTitle) {
        super(viewShow, progress, emptyRes, tvTitle);
    }

    @Override
    public void onPageFinished(WebView webView, String sUrl){
        // Runs the base handling first; the script then joins hidResult and hidMsg with a
        // semicolon, so values ok and done arrive as "ok;done", and if either element is missing
        // the script throws and showData is never called.
        super.onPageFinished(webView, sUrl);
        // pass the page's hidden result and message fields to the JS bridge
        webView.loadUrl("javascript:window.local_obj.showData(document.getElementById('hidResult').value+';'+document.getElementById('hidMsg').value);");
    }
}
