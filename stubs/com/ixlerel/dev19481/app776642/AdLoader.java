package com.ixlerel.dev19481.app776642;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner loader, which is not part of this project: it loads no
 * ads and leaves the banner layout empty.
 */
public final class AdLoader {

	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout layout, String adUnitId) {
		if (layout != null) {
			layout.removeAllViews();
		}
	}

	public static void reload() {
	}
}
