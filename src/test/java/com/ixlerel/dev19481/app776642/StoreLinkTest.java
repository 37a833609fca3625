/*
 * Checks the two store-link runners against what is installed. One opens the market details page
 * for this package; the other falls back to the web store page when only browsers resolve and
 * shows a toast when nothing does. Turning on activity checks for the shadow application makes a
 * start fail unless a registered activity resolves the intent.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

	/**
	 * JUnit makes a fresh instance for each test, so every test gets its own home and start queue.
	 */
	private HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

	/** The home, as a runner sees it when its sublink string holds the given value. */
	private Context withSublink(final String sublink) {
		Resources base = home.getResources();
		final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String getString(int id) {
				return sublink;
			}
		};
		final Context application = new ContextWrapper(home.getApplicationContext()) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
		return new ContextWrapper(home) {
			@Override
			public Context getApplicationContext() {
				return application;
			}
		};
	}

	private void onlyBrowsersInstalled() {
		shadowOf(TestSupport.app()).checkActivities(true);
		ShadowPackageManager packageManager = shadowOf(home.getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Only http and https resolve, so a market: link finds no activity.
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		packageManager.addIntentFilterForActivity(browser, filter);
	}

	@Test
	public void runIntentOpensTheMarketLink() {
		new Googleplay_1591585525_491a7f447d().runIntent(home);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.ixlerel.dev19481.app776642", started.getDataString());
	}

	@Test
	public void withoutAStoreAppTheWebStorePageOpens() {
		onlyBrowsersInstalled();
		String[][] cases = {
				{"details?id=a.b", "http://play.google.com/store/apps/details?id=a.b"},
				{"dev?id=123", "https://play.google.com/store/apps/dev?id=123"},
				{"search?q=bunny", "http://play.google.com/store/search?q=bunny"},
		};
		for (String[] c : cases) {
			// Each case swaps the sublink the runner reads, then checks the URL it started.
			new Googleplay_1591585580_db00344c7f().runIntent(withSublink(c[0]));
			assertEquals(c[1], shadowOf(home).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void withNeitherAToastTells() {
		// Nothing is registered, so neither the market link nor a web page resolves.
		shadowOf(TestSupport.app()).checkActivities(true);
		new Googleplay_1591585580_db00344c7f().runIntent(home);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}
}
