/*
 * Checks that the Glide instance the app gets decodes with PREFER_ARGB_8888. The test reads
 * getDecodeFormat by reflection, made accessible first.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

	@Test
	public void glideStartsWithTheAppsConfiguration() throws Exception {
		Glide glide = Glide.get(TestSupport.app());
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
	}
}
