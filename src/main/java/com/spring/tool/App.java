/*
 * Keeps one process-wide App, reachable through getInstance once the application has started.
 */
package com.spring.tool;

import android.app.Application;

/**
 * The application object, holding the app's global state: the service address every screen
 * posts to, and whether a user is signed in (1) or not (0).
 */
public class App extends Application {
	private static App instance;

	/**
	 * Public and writable, so the address can be changed at run time.
	 */
	public String url = "http://127.0.0.1:8097/AndriodAppYCZN/WebService.asmx";
	public int isLogin = 0;

	/**
	 * Returns null until onCreate has run.
	 */
	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
