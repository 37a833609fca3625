package com.ixlerel.dev19481.app776642;

import android.net.Uri;

/**
 * Puts links in the form other apps expect before they are handed over.
 */
public final class UriConverter {

	private UriConverter() {
	}

	/**
	 * @return The URI with its scheme in lower case, as intent filters match it: "MailTo:a@b.c"
	 * gives "mailto:a@b.c"
	 */
	public static Uri normalize(Uri uri) {
		return uri.normalizeScheme();
	}
}
