/*
 * Starts activities through one static entry point, used by the home list and by app links.
 */
package com.ixlerel.dev19481.app776642;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
