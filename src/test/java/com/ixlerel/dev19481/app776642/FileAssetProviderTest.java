/*
 * Tests the content provider that serves the app's assets under its authority. A query gives one
 * row with the file name, byte size and MIME type. getType and openInputStream must agree with the
 * asset itself, and a missing asset must be reported as not found.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

	private static final String ASSET = "Photogallery_1591515040_918cef6a05/gallery_1/bunny_3.jpg";
	private static final String AUTHORITY = "content://com.ixlerel.dev19481.app776642.provider.FileAssetProvider/";

	private final ContentResolver resolver = TestSupport.app().getContentResolver();

	@Test
	public void servesAnAssetWithItsNameSizeAndType() throws Exception {
		Uri uri = Uri.parse(AUTHORITY + ASSET);
		// The same asset is read straight from the assets, which gives the expected bytes and
		// length.
		byte[] bytes = TestSupport.asset(ASSET);
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("bunny_3.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
			assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		assertArrayEquals(bytes, TestSupport.read(resolver.openInputStream(uri)));
	}

	@Test
	public void unknownAssetIsNotFound() throws Exception {
		Uri uri = Uri.parse(AUTHORITY + "Photogallery_1591515040_918cef6a05/gallery_1/none.jpg");
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			// For a missing asset the query still returns a cursor, but the cursor has no _size
			// column, so getColumnIndex returns -1.
			assertEquals(-1, cursor.getColumnIndex("_size"));
		}
		try {
			// Opening a missing asset must throw FileNotFoundException, with the
			// unable_to_open_file string formatted with the URI as its message.
			resolver.openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(TestSupport.app().getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}
}
