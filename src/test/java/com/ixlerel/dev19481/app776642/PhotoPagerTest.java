/*
 * Opens each gallery's pager activity at a chosen position, as a tap in the index does, and checks
 * the shown page, the captions toggle, sharing through the FileProvider and set-as-wallpaper from
 * the menu and from the photo's long press. open builds the activity with the index_position
 * extra, and page finds a page view by its title. The @Before step clears FileProvider's static
 * root cache so every test resolves its own files folder. Tests that delete files or grant storage
 * do so per gallery so the next pass starts in the same state.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

	/**
	 * Titles in pager order for each gallery, in TestSupport.GALLERIES order; page looks pages up
	 * by these.
	 */
	private static final String[][] TITLES = {
			{"Red Clover", "Orange Poppy", "Yellow Buttercup"},
			{"Lettuce Row", "Mint Bed", "Blue Gate"},
			{"Violet Dusk", "Night Snow", "Winter Sun"},
	};
	/** The caption of each gallery's second photo. */
	private static final String[] CAPTIONS = {"A bunny among the poppies.", "A bunny in the mint.", "A bunny in the night snow."};

	@Before
	public void forgetFileProviderRoots() throws Exception {
		// FileProvider keeps the roots of the first test's files dir; each test has its own.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// The field is private and static, so once accessible it is read with a null instance.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private static ActivityController<? extends Activity> open(int gallery, int position) throws Exception {
		// The same extra name the index puts on its tap intent.
		Intent intent = new Intent().putExtra("index_position", position);
		// setup() takes the activity through create, start and resume so the pager has built its
		// pages.
		return Robolectric.buildActivity(TestSupport.activity(TestSupport.GALLERIES[gallery][0] + "_Content"), intent).setup();
	}

	/** The page of the photo with that title. */
	private static View page(Activity activity, String title) {
		ViewPager pager = activity.findViewById(R.id.pager);
		// Only child views the pager has created are searched, so a title whose page was not
		// created is not found.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView titleView = pager.getChildAt(i).findViewById(R.id.title);
			// getText returns a CharSequence, hence contentEquals rather than equals.
			if (title.contentEquals(titleView.getText())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title);
	}

	private static boolean captionShown(Activity activity, String title) {
		return page(activity, title).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensAtTheTappedPhotoWithItsCaption() throws Exception {
		for (int g = 0; g < 3; g++) {
			final Activity activity = open(g, 1).get();
			// Position 1 from the extra must become the pager's current item.
			assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
			View page = page(activity, TITLES[g][1]);
			assertTrue(captionShown(activity, TITLES[g][1]));
			assertEquals(CAPTIONS[g], ((TextView) page.findViewById(R.id.caption)).getText().toString());
			final ImageView photo = page.findViewById(R.id.photo);
			// The photo loads in the background, so the looper is idled until it has a drawable.
			TestSupport.idleUntil(() -> photo.getDrawable() != null);
		}
	}

	@Test
	public void captionsItemHidesAndShowsTheCaptionAndSurvivesRecreation() throws Exception {
		for (int g = 0; g < 3; g++) {
			ActivityController<? extends Activity> controller = open(g, 2);
			shadowOf(controller.get()).clickMenuItem(R.id.captions);
			assertFalse(captionShown(controller.get(), TITLES[g][2]));

			// recreate() destroys and rebuilds the activity; the caption must still be hidden
			// afterwards, so the toggle's state is kept across it.
			controller.recreate();
			assertFalse(captionShown(controller.get(), TITLES[g][2]));

			shadowOf(controller.get()).clickMenuItem(R.id.captions);
			assertTrue(captionShown(controller.get(), TITLES[g][2]));
		}
	}

	@Test
	public void shareHandsACopyThroughTheFileProvider() throws Exception {
		for (int g = 0; g < 3; g++) {
			Activity activity = open(g, 0).get();
			shadowOf(activity).clickMenuItem(R.id.share);
			Intent send = TestSupport.chosen(shadowOf(activity).getNextStartedActivity());
			assertEquals(Intent.ACTION_SEND, send.getAction());
			// The receiver gets read access to the copy only through this grant flag.
			assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// Copies are named with digits and .jpg, as in files/123.jpg, under the provider's
			// files path; the digits are stripped before comparing.
			assertEquals("content://com.ixlerel.dev19481.app776642.provider/files/", stream.toString().replaceAll("\\d+\\.jpg$", ""));
			assertArrayEquals(TestSupport.asset(TestSupport.GALLERIES[g][1] + "bunny_1.jpg"),
					TestSupport.read(activity.getContentResolver().openInputStream(stream)));
			// The URI's last segment is the copy's name in the activity's files folder.
			assertTrue(new File(activity.getFilesDir(), stream.getLastPathSegment()).exists());
		}
	}

	@Test
	public void shareThatCannotCopyThePhotoStartsNothing() throws Exception {
		for (int g = 0; g < 3; g++) {
			Activity activity = open(g, 0).get();
			File files = activity.getFilesDir();
			// Removing existing copies lets the folder itself be deleted.
			for (File copy : files.listFiles()) {
				copy.delete();
			}
			// A plain file where the files folder belongs makes the copy fail.
			assertTrue(files.delete() && files.createNewFile());
			shadowOf(activity).clickMenuItem(R.id.share);
			assertNull(shadowOf(activity).getNextStartedActivity());
			// Removes the plain file before the next gallery's pass.
			files.delete();
		}
	}

	@Test
	public void setAsWallpaperOffersTheCurrentPhoto() throws Exception {
		TestSupport.useLegacyMediaStore();
		// Granted up front, so the menu item exports at once without a permission request.
		shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File wallpaper = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Bunny Wallpapers/wallpaper.jpg");
		for (int g = 0; g < 3; g++) {
			Activity activity = open(g, 2).get();
			shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
			Intent setAs = TestSupport.chosen(shadowOf(activity).getNextStartedActivity());
			assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
			assertNotNull(setAs.getData());
			assertArrayEquals(TestSupport.asset(TestSupport.GALLERIES[g][1] + "bunny_3.jpg"), TestSupport.read(new FileInputStream(wallpaper)));
			// Position 2 exported bunny_3.jpg; deleting it makes the next gallery's export land on
			// wallpaper.jpg again rather than a numbered name.
			wallpaper.delete();
		}
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() throws Exception {
		TestSupport.useLegacyMediaStore();
		shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (int g = 0; g < 3; g++) {
			Activity activity = open(g, 0).get();
			View photo = page(activity, TITLES[g][0]).findViewById(R.id.photo);
			// The long-press menu must list exactly these two entries in this order.
			assertEquals(Arrays.asList("Set as wallpaper", "Share"), TestSupport.contextMenu(photo));

			TestSupport.chooseContextItem(photo, "Share");
			assertEquals(Intent.ACTION_SEND, TestSupport.chosen(shadowOf(activity).getNextStartedActivity()).getAction());
			TestSupport.chooseContextItem(photo, "Set as wallpaper");
			assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.chosen(shadowOf(activity).getNextStartedActivity()).getAction());
		}
	}
}
