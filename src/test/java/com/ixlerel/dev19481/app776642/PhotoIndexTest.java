/*
 * Drives each gallery's index activity under Robolectric and checks its grid, the tap through to
 * its pager activity and its long-press menu. Tests loop over TestSupport.GALLERIES and open the
 * index with setupActivity. They read started intents from the activity's shadow queue, where each
 * getNextStartedActivity call takes the next one off. Wallpaper tests register LegacyMediaStore
 * first and grant or deny write storage on the shared application, so each pass undoes what it
 * changed before the next gallery opens.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

	/**
	 * Must match the context menu entry exactly, since chooseContextItem looks entries up by
	 * title.
	 */
	private static final String SET_AS = "Set as wallpaper";
	/**
	 * Serves both as the permissions the index must request and as those the test grants, denies
	 * and reports back.
	 */
	private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Exported wallpapers are expected here; each pass deletes them so names start over at
	 * wallpaper.jpg.
	 */
	private final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Bunny Wallpapers");

	/**
	 * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
	 * throws NullPointerException then.
	 */
	private static View item(Activity gallery, int position) {
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	private static void assertSetAsChooserFor(Intent started, File exported, String asset) throws Exception {
		Intent setAs = TestSupport.chosen(started);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// Strips the trailing row id, so an id the store assigns, as in .../media/7, still matches
		// the images prefix; the exported file must then hold exactly the asset's bytes.
		assertEquals("content://media/external/images/media/", setAs.getDataString().replaceAll("\\d+$", ""));
		assertArrayEquals(TestSupport.asset(asset), TestSupport.read(new FileInputStream(exported)));
	}

	/** The permission request is the only activity started. */
	private static void assertPermissionRequestOnly(Activity index) {
		// The first call takes the request off the queue; the null from the second shows nothing
		// else, such as a chooser, was started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	private void gridBindsThumbnailsAndTapOpensThePhoto(int gallery) throws Exception {
		Activity index = Robolectric.setupActivity(TestSupport.activity(TestSupport.GALLERIES[gallery][0]));
		final RecyclerView recycler = index.findViewById(R.id.recycler);
		assertEquals(3, recycler.getAdapter().getItemCount());
		// Thumbnails load in the background, so the looper is idled until all three rows show a
		// drawable or idleUntil gives up.
		TestSupport.idleUntil(() -> {
			for (int i = 0; i < 3; i++) {
				if (((ImageView) item(index, i).findViewById(R.id.thumbnail)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});

		item(index, 2).performClick();

		Intent started = shadowOf(index).getNextStartedActivity();
		// Tapping the third row opens the gallery's activity with a _Content suffix and passes the
		// tapped position 2.
		assertEquals(TestSupport.PACKAGE + "." + TestSupport.GALLERIES[gallery][0] + "_Content", started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void firstGalleryShowsItsPhotos() throws Exception {
		gridBindsThumbnailsAndTapOpensThePhoto(0);
	}

	@Test
	public void secondGalleryShowsItsPhotos() throws Exception {
		gridBindsThumbnailsAndTapOpensThePhoto(1);
	}

	@Test
	public void thirdGalleryShowsItsPhotos() throws Exception {
		gridBindsThumbnailsAndTapOpensThePhoto(2);
	}

	@Test
	public void recyclerDropsItsAdapterWhenDetached() {
		Activity index = Robolectric.setupActivity(Photogallery_1591512621_4c2535a30e.class);
		RecyclerView recycler = index.findViewById(R.id.recycler);
		assertNotNull(recycler.getAdapter());
		((ViewGroup) recycler.getParent()).removeView(recycler);
		assertNull(recycler.getAdapter());
	}

	@Test
	public void shareOffersTheAssetThroughTheProvider() throws Exception {
		for (String[] gallery : TestSupport.GALLERIES) {
			Activity index = Robolectric.setupActivity(TestSupport.activity(gallery[0]));
			TestSupport.chooseContextItem(item(index, 1), "Share");
			Intent send = TestSupport.chosen(shadowOf(index).getNextStartedActivity());
			assertEquals(Intent.ACTION_SEND, send.getAction());
			// Position 1 shares bunny_2.jpg, since asset names count from 1.
			assertEquals(Uri.parse("content://com.ixlerel.dev19481.app776642.provider.FileAssetProvider/" + gallery[1] + "bunny_2.jpg"),
					send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void setAsWallpaperAsksForStorageThenExportsThePhoto() throws Exception {
		TestSupport.useLegacyMediaStore();
		for (String[] gallery : TestSupport.GALLERIES) {
			Activity index = Robolectric.setupActivity(TestSupport.activity(gallery[0]));
			TestSupport.chooseContextItem(item(index, 1), SET_AS);
			assertArrayEquals(WRITE, shadowOf(index).getLastRequestedPermission().requestedPermissions);
			// Until the result comes back, no chooser may start and no photo is exported.
			assertPermissionRequestOnly(index);

			shadowOf(TestSupport.app()).grantPermissions(WRITE);
			// The grant is set on the shadow first so the activity's own permission check agrees
			// with the result reported under request code 2.
			index.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
			assertSetAsChooserFor(shadowOf(index).getNextStartedActivity(), new File(pictures, "wallpaper.jpg"), gallery[1] + "bunny_2.jpg");

			TestSupport.chooseContextItem(item(index, 0), SET_AS);
			// wallpaper.jpg still exists, so the second export is expected as wallpaper1.jpg, with
			// no new permission request now that access is granted.
			assertSetAsChooserFor(shadowOf(index).getNextStartedActivity(), new File(pictures, "wallpaper1.jpg"), gallery[1] + "bunny_1.jpg");

			new File(pictures, "wallpaper.jpg").delete();
			new File(pictures, "wallpaper1.jpg").delete();
			// Revoking access makes the next gallery start from the permission request again.
			shadowOf(TestSupport.app()).denyPermissions(WRITE);
		}
	}

	@Test
	public void deniedStorageSetsNothing() throws Exception {
		for (String[] gallery : TestSupport.GALLERIES) {
			Activity index = Robolectric.setupActivity(TestSupport.activity(gallery[0]));
			TestSupport.chooseContextItem(item(index, 1), SET_AS);
			index.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
			assertPermissionRequestOnly(index);
			assertFalse(new File(pictures, "wallpaper.jpg").exists());
		}
	}

	@Test
	public void withoutASetAsAppThePlatformPickerOpens() throws Exception {
		TestSupport.useLegacyMediaStore();
		shadowOf(TestSupport.app()).grantPermissions(WRITE);
		// With activity checks on, a start fails unless an installed activity resolves the intent,
		// and only the picker below is registered.
		shadowOf(TestSupport.app()).checkActivities(true);
		ComponentName picker = new ComponentName("org.example.wallpaper", "org.example.wallpaper.Picker");
		shadowOf(TestSupport.app().getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(TestSupport.app().getPackageManager()).addIntentFilterForActivity(picker, filter);

		for (String[] gallery : TestSupport.GALLERIES) {
			Activity index = Robolectric.setupActivity(TestSupport.activity(gallery[0]));
			TestSupport.chooseContextItem(item(index, 0), SET_AS);
			// Nothing takes the attach-data chooser here, so the index is expected to start the
			// set-wallpaper intent itself.
			assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
		}
	}
}
