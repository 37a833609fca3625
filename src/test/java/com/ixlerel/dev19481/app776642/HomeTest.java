/*
 * Tests the home screen built from the entry arrays. It must be the launcher activity and list six
 * titles. A tap must start a gallery or open a store link. A gallery must show its own title and
 * lead Up back to the home.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
	private ListView list = home.findViewById(R.id.list);

	private Intent tap(int position) {
		// performItemClick with a null view calls HomeActivity.onItemClick with that position. The
		// next started activity is what the tap produced.
		list.performItemClick(null, position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void launcherActivityListsTheSixEntries() {
		Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.PACKAGE);
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(6, list.getCount());
		assertEquals("Meadow Bunnies", list.getItemAtPosition(0));
		assertEquals("About", list.getItemAtPosition(3));
		assertEquals("More apps", list.getItemAtPosition(5));
	}

	@Test
	public void galleryEntryStartsThatGallery() {
		assertEquals(Photogallery_1591515040_918cef6a05.class.getName(), tap(1).getComponent().getClassName());
	}

	@Test
	public void storeEntryOpensItsMarketLink() {
		// Position 5 is a store link entry, so its runIntent opens a market link rather than
		// starting one of the app's activities.
		Intent started = tap(5);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://developer?id=ixlerel", started.getDataString());
	}

	@Test
	public void galleryShowsItsTitleAndGoesUpToTheHome() {
		Photogallery_1591512621_4c2535a30e gallery = Robolectric.setupActivity(Photogallery_1591512621_4c2535a30e.class);
		assertEquals("Meadow Bunnies", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
		assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// AndromoActivity.onOptionsItemSelected handles Up for a reachable parent. It starts the
		// home with FLAG_ACTIVITY_CLEAR_TOP and finishes the gallery, which the next asserts
		// check.
		shadowOf(gallery).clickMenuItem(android.R.id.home);

		Intent up = shadowOf(gallery).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(gallery.isFinishing());
	}
}
