package com.ixlerel.dev19481.app776642;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What this build offers (the Google Play build, with wallpapers), and how it opens links.
 */
public final class AppFlags {

	private AppFlags() {
	}

	public static boolean isWallpaperDisabled() {
		return false;
	}

	public static boolean isAmazonBuild() {
		return false;
	}

	public static boolean isAlternativeStoreBuild() {
		return false;
	}

	/**
	 * @return The Amazon app path of a "details?id=package" sublink, or "" for any other sublink
	 */
	public static String getAmazonAsin(String sublink) {
		return sublink.startsWith("details?id=") ? "android?p=" + sublink.substring("details?id=".length()) : "";
	}

	/**
	 * @return The store link of a sublink for whichever store app the device has
	 */
	public static String getAlternativeStoreUrl(Context context, String sublink) {
		return "market://" + sublink;
	}

	/**
	 * Opens the store app's link, else the store's web page; a toast tells when neither opens.
	 */
	public static void openMarketLink(Context context, String marketUrl, String webUrl) {
		try {
			openUrl(context, marketUrl);
		} catch (ActivityNotFoundException e) {
			try {
				openUrl(context, webUrl);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Views the URL in another app.
	 *
	 * @throws ActivityNotFoundException When no app views it
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * @return An intent that hands the URI to a messaging app for sms and smsto, else to a viewer
	 */
	public static Intent buildIntent(Uri uri, String scheme) {
		boolean message = "sms".equals(scheme) || "smsto".equals(scheme);
		return new Intent(message ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	/**
	 * Opens an app link, &lt;app link scheme&gt;://&lt;activity class&gt;/&lt;page&gt;: starts that
	 * activity of this app, handing it the page, if any, to navigate to.
	 *
	 * @return False when the link names no activity of this app
	 */
	public static boolean openAppLink(Activity activity, Uri uri) {
		String appPackage = AppFlags.class.getPackage().getName();
		try {
			Class<?> target = Class.forName(appPackage + "." + uri.getHost());
			if (!Activity.class.isAssignableFrom(target)) {
				return false;
			}
			Intent intent = new Intent(activity, target);
			if (uri.getPath() != null && !uri.getPath().isEmpty()) {
				intent.putExtra(appPackage + ".NAVIGATION_PAGE", uri.getPath());
			}
			ActivityLauncher.start(activity, intent);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
