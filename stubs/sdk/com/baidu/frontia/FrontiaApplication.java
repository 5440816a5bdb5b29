package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the Baidu Frontia application base class: plain, no real service. The app's
 * Application subclass extends it and calls super.onCreate(); nothing more is needed.
 */
public class FrontiaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
