/*
 * Initializes the push SDK when the application process starts, after the base application setup.
 */
package com.bradavia.android.assistant.app;

import cn.jpush.android.api.JPushInterface;

import com.tandy.android.fw2.utils.app.TandyApplication;

/**
 * AssistantApplication
 * 
 */
public class AssistantApplication extends TandyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        /* Init Push SDK */
        JPushInterface.init(this);
    }
}
