package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the galleries, assets, the main looper, context menus and choosers.
 */
final class TestSupport {

	static final String PACKAGE = "com.ixlerel.dev19481.app776642";
	/** Each gallery index activity with its asset folder. */
	static final String[][] GALLERIES = {
			{"Photogallery_1591512621_4c2535a30e", "Photogallery_1591512621_4c2535a30e/gallery_0/"},
			{"Photogallery_1591515040_918cef6a05", "Photogallery_1591515040_918cef6a05/gallery_1/"},
			{"Photogallery_1591586005_5bd69674d0", "Photogallery_1591586005_5bd69674d0/gallery_2/"},
	};

	private TestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Class<? extends android.app.Activity> activity(String name) throws ClassNotFoundException {
		return Class.forName(PACKAGE + "." + name).asSubclass(android.app.Activity.class);
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = input.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	static byte[] asset(String path) throws IOException {
		return read(app().getAssets().open(path));
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Long-presses the view and returns the titles of the context menu it opens. */
	static List<String> contextMenu(View view) {
		assertTrue(view.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(items.getItem(i).toString());
		}
		return titles;
	}

	/** Long-presses the view and chooses the context menu entry with that title. */
	static void chooseContextItem(View view, String title) {
		int index = contextMenu(view).indexOf(title);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** @return The intent that the started chooser offers */
	static Intent chosen(Intent started) {
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		return started.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void useLegacyMediaStore() {
		Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
	}
}
