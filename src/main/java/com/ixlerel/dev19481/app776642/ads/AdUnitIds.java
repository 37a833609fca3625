package com.ixlerel.dev19481.app776642.ads;

/**
 * The ad units of the app's banners.
 */
public final class AdUnitIds {

	/**
	 * The banner below the content of every screen.
	 */
	public static final String CONTENT = "content";

	private AdUnitIds() {
	}
}
