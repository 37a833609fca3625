package com.ixlerel.dev19481.app776642;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider that serves files bundled as assets into the apk.
 */
public class FileAssetProvider extends ContentProvider {

	/**
	 * Asset manager to read assets with
	 */
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports image/jpeg, whatever the asset holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Get the filename from the URI.
		String localFilePath = uri.getPath().substring(1);
		long length = 0;
		if (localFilePath != null) {
			// Get the size of the corresponding file; stays 0 if it cannot be read.
			try {
				// openFd only works on assets stored uncompressed in the apk; for compressed ones
				// it throws, and length stays 0.
				AssetFileDescriptor assetFileDescriptor = assetManager.openFd(localFilePath);
				if (assetFileDescriptor != null) {
					length = assetFileDescriptor.getLength();
					try {
						assetFileDescriptor.close();
					} catch (IOException ignored) {
					}
				}
			} catch (IOException ignored) {
			}
		}
		// The _size column is included only when a length was read, so an empty asset is listed
		// the same way as one that cannot be opened.
		final String[] columns = length == 0
				? new String[]{"_display_name", "mime_type", "_data"}
				: new String[]{"_display_name", "_size", "mime_type", "_data"};
		MatrixCursor cursor = new MatrixCursor(columns);
		if (length == 0) {
			// Both the display name and _data hold the last path segment, not a filesystem path; a
			// URI path of /a/b.jpg gives "b.jpg".
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Get the filename from the URI.
		String localFilePath = uri.getPath().substring(1);
		if (localFilePath == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		// Open a file descriptor on the file in the assets.
		try {
			// The caller owns the returned descriptor and must close it.
			return assetManager.openFd(localFilePath);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Get the filename from the URI.
		String localFilePath = uri.getPath().substring(1);
		if (localFilePath == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		// Open a file descriptor on the file in the assets.
		try {
			// The lookup is the same as openAssetFile; mimeTypeFilter and opts are not consulted.
			return assetManager.openFd(localFilePath);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	private static String getOpenErrorMessage(Uri uri) {
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
