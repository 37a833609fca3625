package com.ixlerel.dev19481.app776642;

import android.app.Activity;
import android.content.Intent;

/**
 * How the photo screens set a wallpaper: through the Set-as chooser, or, when no app takes it,
 * through the platform's wallpaper picker.
 */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/**
	 * @return Whether photos go to the Set-as chooser rather than straight to the wallpaper
	 */
	public static boolean supportsSetAsIntent() {
		return true;
	}

	/**
	 * @return Whether the platform has a wallpaper picker to fall back on
	 */
	public static boolean hasSetAsFallback() {
		AndromoApplication application = AndromoApplication.getInstance();
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(application.getPackageManager()) != null;
	}

	public static void showSetAsFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
