package com.ixlerel.dev19481.app776642;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Configuration for Glide image loading.
 */
public class GlideConfiguration implements GlideModule {

	/**
	 * Makes Glide prefer ARGB_8888 decoding.
	 *
	 * @param context The application context.
	 * @param builder The builder to apply preferences to.
	 */
	@Override
	public final void applyOptions(final Context context, final GlideBuilder builder) {
		// ARGB_8888 takes 4 bytes per pixel, twice RGB_565, in return for full color and alpha.
		builder
				.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(final Context context, final Glide glide) {
	}
}
