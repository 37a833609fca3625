package com.ixlerel.dev19481.app776642;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Sorts the links of the custom page and writes them for messages.
 */
public final class UriUtils {

	/**
	 * The scheme of links to the app's own screens.
	 */
	static final String APP_LINK_SCHEME = "andromo";

	private static final List<String> WEB_VIEW_SCHEMES = Arrays.asList("http", "https", "file", "about");

	private UriUtils() {
	}

	public static boolean isAppLink(Uri uri) {
		return APP_LINK_SCHEME.equals(uri.getScheme());
	}

	/**
	 * @return The URI as a reader sees it, with escapes decoded
	 */
	public static String getDisplayUrl(Uri uri) {
		return Uri.decode(uri.toString());
	}

	/**
	 * @return The URL without its web scheme, "www." and a trailing slash: "https://www.a.com/"
	 * gives "a.com"
	 */
	public static String trimDisplayUrl(String url) {
		return url.replaceFirst("^https?://(www\\.)?", "").replaceFirst("/$", "");
	}

	/**
	 * @return A tel URI in the form the dialer takes, tel:number, also from tel://number
	 */
	public static Uri toDialUri(Uri uri) {
		return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
	}

	/**
	 * @return Whether the URI is a page that the WebView loads itself
	 */
	public static boolean shouldLoadInWebView(Uri uri) {
		return WEB_VIEW_SCHEMES.contains(uri.getScheme());
	}
}
