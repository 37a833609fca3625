package com.ixlerel.dev19481.app776642;

import android.app.Application;

/**
 * The application. Code without a context of its own reaches the application through
 * {@link #getInstance()}.
 */
public class AndromoApplication extends Application {

	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
