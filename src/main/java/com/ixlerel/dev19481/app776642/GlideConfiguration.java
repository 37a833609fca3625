package com.ixlerel.dev19481.app776642;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configuration for Glide image loading.
 */
public class GlideConfiguration implements a {

	/**
	 * Makes Glide prefer ARGB_8888 decoding.
	 *
	 * @param builder The builder to apply preferences to.
	 */
	@Override
	public final void a(final GlideBuilder builder) {
		// ARGB_8888 takes 4 bytes per pixel, twice RGB_565, in return for full color and alpha.
		builder
				.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
