/*
 * Bridges the login web page's JavaScript to the native login screen by forwarding the JSON it
 * sends to LoginWebFragment.
 */
package com.bradavia.android.assistant.callback;

import android.webkit.JavascriptInterface;

import com.bradavia.android.assistant.fragment.LoginWebFragment;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 
 * LoginEventCallBack
 * 
 */
public class LoginEventCallBack {

    private LoginWebFragment mLoginFragment;


    public LoginEventCallBack(LoginWebFragment loginFragment) {
        this.mLoginFragment = loginFragment;
    }

    /**
     * Called from the JavaScript of the login web page
     */
    @JavascriptInterface
    public void showData(String json) {
        // Without a fragment, the data is dropped silently.
        if (!CheckUtils.isNull(mLoginFragment)) {
            this.mLoginFragment.handleLoginResult(json);
        }
    }

}
