package com.tandy.android.fw2.utils.app;

import android.app.Application;

/**
 * Stand-in for the maker's fw2 framework: the application base class, keeping the running instance.
 */
public class TandyApplication extends Application {

	private static TandyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static TandyApplication getInstance() {
		return instance;
	}
}
