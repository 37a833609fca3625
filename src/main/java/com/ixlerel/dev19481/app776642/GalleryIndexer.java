package com.ixlerel.dev19481.app776642;

import android.app.Activity;

import java.util.Arrays;

/**
 * Finds where an activity stands among the home's entries.
 */
public final class GalleryIndexer {

	private GalleryIndexer() {
	}

	/**
	 * @return The activity's position in activity_000_classes, or -1 when it is not listed
	 */
	public static int getCategoryIndex(Activity activity) {
		return Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes))
				.indexOf(activity.getClass().getName());
	}
}
