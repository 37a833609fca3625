/*
 * Shows a scrollable grid of photos bundled as app assets, opens a detail screen on tap and offers
 * a long-press menu to set a photo as wallpaper or share it. File names come from string-array
 * resources; the adapter turns each into an asset path under gallery_0 and loads thumbnails
 * through ImageLoader. Setting a wallpaper first checks the storage-write permission, then either
 * streams the asset straight into WallpaperManager or copies it to a public pictures folder,
 * registers it with MediaStore and sends an ATTACH_DATA chooser. The wallpaperPending flag is
 * shared with a receiver registered in onCreate and unregistered in onDestroy, which shows the
 * success toast.
 */
package com.ixlerel.dev19481.app776642;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev19481.app776642.ads.AdUnitIds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1591512621_4c2535a30e extends AndromoActivity implements ItemClickListener
{
	/**
	 * Read once when the class loads, so a later change to the app flag has no effect until the
	 * process restarts; it is also checked inside the wallpaper methods themselves.
	 */
	private static boolean featureWallpaper = !AppFlags.isWallpaperDisabled();
	private static boolean featureShare = true;

	/**
	 * One checker shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();
	
	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {	
		return "Photo Index"; 
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1591512621_4c2535a30e_activity_title);
	}
	
	@Override
	protected boolean isDetailActivity() { return false; }

	int categoryIndex = -1;
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * The adapter position picked from the context menu, kept so the permission callback can
	 * resume the wallpaper action.
	 */
	private int pendingIndex = -1;
	/**
	 * Set just before a direct setStream call and cleared by the receiver or on failure, so the
	 * success toast only appears for wallpaper changes this screen started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Inner class instance, so it can read and clear wallpaperPending on this activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Paired with unregisterReceiver in onDestroy; the receiver lives for the whole activity
	    // lifetime.
	    registerReceiver(wallpaperReceiver, intentFilter);
		
	    // The category index is looked up only while the field still holds its initial -1.
	    if(categoryIndex == -1) {
	    	categoryIndex = GalleryIndexer.getCategoryIndex(this);
		}

		setToolbarTitle(R.string.Photogallery_1591512621_4c2535a30e_activity_title);

		// The remaining setup runs only if the layout has a recycler; the ad loads either way.
		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null) {
			final Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Columns target a third of the shorter screen side, then the width is split evenly.
			// Portrait 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns of 360. Landscape
			// 1920x1080: 360, 1920/360 = 5 rounded up to 6, then 1920/6 = 320 per column.
			columnWidth = Math.min(display.getWidth() / 3,display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			// round the column count up when the width is not an exact multiple of the column width
			if (spanCount < (double)display.getWidth() / columnWidth) {
				spanCount++;
			}

			columnWidth = display.getWidth() / spanCount;
	
			recyclerView.setHasFixedSize(true);
	
			// layoutType is fixed at 1, so the grid branch is taken; any other value falls back to
			// a single-column list.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case LAYOUT_TYPE_GRID:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
	
			recyclerView.setLayoutManager(layoutManager);
	
			
			// The same column width sizes each square thumbnail, and this activity receives the
			// item taps.
			adapter = new PhotoAdapter(this, columnWidth, this);
	
			// Spacing between cells is added only to the grid layout.
			if (layoutType == LAYOUT_TYPE_GRID) {	
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			}
	
			recyclerView.setAdapter(adapter);
		}
		
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
	}	

	@Override
	public void onResume() {
		super.onResume();
	}  

	// This is for phones with back hard / soft key
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}
	
	protected RecyclerView recyclerView;

	// 0 = LinearLayout, 1 = GridLayout
	private int layoutType = 1;
	private static final int LAYOUT_TYPE_GRID = 1;

	protected RecyclerView.LayoutManager layoutManager;
	
	PhotoAdapter adapter;
	private int columnWidth = 0; 
	private int spanCount = 0;
	
	/**
	 * Supplies one square thumbnail per entry of the photo index array; the adapter position is
	 * the photo index used by taps and by the context menu.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		/**
		 * Forwards taps to the listener and builds the long-press menu, carrying the adapter
		 * position in each menu item's id.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private ItemClickListener clickListener;
			
			public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener itemListener) {
				super(itemView);

				clickListener = itemListener;
				
				itemView.setOnClickListener(this);
				
				// With both features off no context menu is attached, so a long press does
				// nothing.
				if (featureWallpaper || featureShare) itemView.setOnCreateContextMenuListener(this);
				
				thumbnail = itemView.findViewById(R.id.thumbnail);

				if(thumbnail != null) {

                    // Square cell: width and height both equal the computed column width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);

                    thumbnail.setLayoutParams(layoutParams);

				}	
			}
			
			@Override
			public void onClick(View v) {

				if (clickListener != null) {
					// May be RecyclerView.NO_POSITION (-1) if the holder is no longer bound; the
					// listener receives it unchanged.
					final int position = getAdapterPosition();

					clickListener.onItemClick(position);
				}
						
			}	
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();													
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				// Group ids pick the action in onContextItemSelected (1 wallpaper, 3 share); the
				// item id is the photo position.
				if (featureWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

				if (featureShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
		
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		
		/**
		 * The thumbnails come from this array, while sharing and wallpaper read the photo files
		 * array at the same position, so both arrays must list the photos in the same order.
		 */
		int photoArrayId = R.array.Photogallery_1591512621_4c2535a30e_photo_index_files;

		Resources resources;

		String[] photoFiles;
		
		private int thumbnailSize;
		
		private ItemClickListener clickListener;
		
		public PhotoAdapter(Context context, int columnWidth, ItemClickListener itemListener) {
			super();

			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = columnWidth;
			clickListener = itemListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}
		
		@Override
		public int getItemCount() {
			
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {

				// Asset-relative path, e.g. "cat.jpg" becomes the gallery folder path plus
				// "/gallery_0/cat.jpg".
				String photo = "Photogallery_1591512621_4c2535a30e/gallery_0/" + photoFiles[position];
				
				ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, photo);
				// The tag records which asset this recycled view is waiting for while the callback
				// handles a deferred load.
				viewHolder.thumbnail.setTag(photo);
				
				BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(photo, callback);
				
				// A drawable returned at once is shown directly and the tag cleared; a null result
				// leaves the view to the callback.
				if(bitmapDrawable != null) {
					viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}
	}
	
	private int selectedPosition;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int FILE_SAVE_REQUEST = 2;
	int permissionRequestCode;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position set when the menu was built; -1 means the holder
		// was unbound, so the base class handles it.
		final int currIndex = item.getItemId();
		if(currIndex == RecyclerView.NO_POSITION)
			return super.onContextItemSelected(item);
		
		Intent shareIntent = null;
		
		switch(item.getGroupId()) {
		case 1:

			if (featureWallpaper) {
				boolean canSaveFile = true;
				permissionRequestCode = FILE_SAVE_REQUEST;
				// Stored before asking for permission, because the grant arrives later in
				// onRequestPermissionsResult with no position of its own.
				selectedPosition = currIndex;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					canSaveFile = false;
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Both dialog buttons share this listener; only the positive button goes
						// on to request the permission, so cancel drops the action.
						DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog , int which) {
								if(which == DialogInterface.BUTTON_POSITIVE)
									ActivityCompat.requestPermissions(Photogallery_1591512621_4c2535a30e.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						};

						String rationaleMessage = getString(R.string.file_save_permission_request);

						new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, okClickListener).setNegativeButton(android.R.string.cancel, okClickListener).create().show();
					}
					else {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_SAVE_REQUEST);
					}
				}

				// Runs only when the permission was already granted; otherwise the action resumes
				// from the permission callback.
				if(canSaveFile)
					setAsWallpaper(selectedPosition);
			}
			return true;
			
		case 2:
			return true;

		case 3:
			
			if (featureShare) {
				shareIntent  = null;
				
				if (featureShare) {
					shareIntent  = new Intent(Intent.ACTION_SEND);
	
					// The type is always image/jpeg, whatever the photo's file extension.
					shareIntent.setType("image/jpeg");
					
					String photoPath = getPhotoPath(currIndex);
					if (photoPath != "") {
						final String authority = "com.ixlerel.dev19481.app776642.provider.FileAssetProvider";
						Uri uri = Uri.parse("content://"+authority+"/"+photoPath);
						
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						
						// Wrapped in a chooser titled from resources, so the user picks the target
						// app each time.
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					else {
						shareIntent = null;
					}
				}

				if (shareIntent != null) startActivity(shareIntent);
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case FILE_SAVE_REQUEST:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					setAsWallpaper(selectedPosition);
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}	

	@Override
	public void onItemClick(int position) {

        try{
            // The detail activity is looked up by name at run time; if the class is absent the tap
            // silently does nothing.
            Class<?> contentClass = Class.forName("com.ixlerel.dev19481.app776642.Photogallery_1591512621_4c2535a30e_Content");
            Intent intent = new Intent(this, contentClass);

            // CLEAR_TOP reuses an existing detail screen in the task instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
            // content activity not available
        }
	}
	
	/**
	 * Maps a position in the photo files array to its asset path; an empty entry yields "", which
	 * callers treat as no photo. An out-of-range index throws.
	 */
	private String getPhotoPath(int photoIndex) {
		int photoArrayId = R.array.Photogallery_1591512621_4c2535a30e_photo_files;
		Resources resources = this.getResources();
		String[] photoFiles = resources.getStringArray(photoArrayId);
		
		String photoPath = "";
		String photoFile = photoFiles[photoIndex];
		
		if (!"".equals(photoFile)) {
			String gallery = "Photogallery_1591512621_4c2535a30e/" + "gallery_0";
			photoPath = gallery+"/"+photoFile;
		}

		return photoPath;
	}	
	
	private void setAsWallpaper(int index) {
		if (!featureWallpaper) 
			return;
		
		// Only on platforms older than Gingerbread with no set-as intent support is the asset
		// streamed straight into WallpaperManager; every other case goes through the
		// export-and-chooser path.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsIntent()) {
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				try {
					// Raised before setStream so the wallpaper-changed broadcast that follows
					// triggers the success toast; cleared on failure so an unrelated later change
					// shows nothing.
					wallpaperPending = true;
					
					Resources resources = getResources();
					AssetManager assetManager = resources.getAssets();
					InputStream inputStream = assetManager.open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(inputStream);
					} finally {
						inputStream.close();
					}
					
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
		           	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		setWallpaperWithFallback(index);
	}
	
	/**
	 * Copies the photo to public storage, finds or creates its MediaStore entry and offers a
	 * set-as chooser; if no app can handle it, a helper fallback or a direct setStream is tried.
	 */
	private void setWallpaperWithFallback(int index) {
		if (!featureWallpaper) 
			return;
		
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {

			// featureWallpaper is true here, so the copy is named wallpaper plus the original
			// extension.
			Uri exportedPhoto = exportPhotoUri(index, featureWallpaper);
			Uri mediaUri = findOrInsertMediaUri(this, new File(exportedPhoto.getPath()));
			
			if (mediaUri != null) {
				Intent resultIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				resultIntent.setDataAndType(mediaUri, "image/*");
				resultIntent.putExtra("mimeType", "image/*");
				// Read and write grants let the chosen app open the MediaStore entry.
				resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				resultIntent = Intent.createChooser(resultIntent, getString(R.string.set_as_chooser_title));
				
				// NEW_TASK is added to the chooser intent itself, after wrapping.
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				getActivityTitleForAnalytics();
				
				try {
			        startActivity(resultIntent);
			    } 
			    catch (ActivityNotFoundException e) {						
	        		// When the helper has its own set-as fallback, that replaces the direct stream
	        		// below.
	        		if (WallpaperHelper.hasSetAsFallback()) {
	        			WallpaperHelper.showSetAsFallback(this);
	        			return;
	        		}
        			try {
       					if (photoPath != "") {
       						try {
       							wallpaperPending = true;

                                Resources resources = getResources();
       							AssetManager assetManager = resources.getAssets();
       							InputStream inputStream = assetManager.open(photoPath);
       							try {
       								WallpaperManager.getInstance(this).setStream(inputStream);
       							} finally {
       								inputStream.close();
       							}
       							
       							getActivityTitleForAnalytics();
       						} catch (IOException ex1) {
       							wallpaperPending = false;					           	
       							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
       						}
                       	}
        			} catch (NullPointerException ex) {
        				
        			}
			    }
			}
		}				
	}

	/**
	 * Returns the MediaStore image URI for a file path: an existing row whose DATA column equals
	 * the path is reused, e.g. id 42 gives EXTERNAL_CONTENT_URI/42; otherwise a new row is
	 * inserted if the file exists, and null is returned if it does not.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File file) {
		String filePath = file.getAbsolutePath();
		
		Cursor cursor = ctx.getContentResolver().query(
    			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			final int mediaIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int entryID = cursor.getInt(mediaIdIndex);
			// Closed on both the found and not-found paths before any insert.
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(entryID));
		}
		if (cursor != null) {
			cursor.close();
		}

		if (file.exists()) {
			ContentValues values = new ContentValues();
			// Only the file path is supplied; other columns are left to the media provider.
			values.put(MediaStore.Images.Media.DATA, filePath);
			return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		else return null;
	}
	
	/**
	 * With asWallpaper true, the base name becomes "wallpaper" and the original extension is kept.
	 * For example, "gallery_0/cat.png" is saved as wallpaper.png, or wallpaper1.png if that name
	 * is taken.
	 */
	private Uri exportPhotoUri(int index, boolean asWallpaper) {						
		Uri uri = null;
		String photoPath = "";
		String filePath;
		String fileExt = ".jpg";

		photoPath = getPhotoPath(index);
		if (photoPath != "") {
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {				
	        	filePath = photoUri.getLastPathSegment();
	        	// The extension runs from the last dot of the file name, including the dot, e.g.
	        	// "cat.png" gives ".png".
	        	fileExt = filePath.substring(filePath.lastIndexOf("."));    
	        	
	        	if (asWallpaper) {
		        	if ((filePath != null) && (!"".equals(filePath))) {
		        		fileExt = filePath.substring(filePath.lastIndexOf("."));
		        		filePath = "wallpaper";
		        	}
		        	else {
		        		filePath = "wallpaper";
		        		fileExt = ".jpg";
		        	}
	        	}
	        	else if ((filePath == null) || ("".equals(filePath))) {
					filePath = "image";
					fileExt = ".jpg";
	        	}
	        	
				File dirFile = null;
				
				// From Froyo the platform's public Pictures directory is used; older versions
				// build the same folder by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Cute Bunny Wallpapers");
				} else {
					dirFile = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Cute Bunny Wallpapers");
				}
				
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				
				String filePathPrefix = dirFile.getAbsolutePath();					
				String filePathName;
				
				// The final name avoids overwriting an earlier export, so repeated exports leave
				// numbered copies.
				if (filePathPrefix != null) {
					filePathName = uniqueFilePath(filePathPrefix, filePath, fileExt);
				}
				else {
					filePathName = null;
				}

				if (filePathName != null) {
					uri = Uri.parse(filePathName);
					File newFile;
		        	if (uri != null) {
			        	newFile = new File(uri.getPath());
		        	}
		        	else {
		        		newFile = null;
		        	}
		        	
		        	if (newFile != null) {
						try {
							Resources resources = getResources();
							AssetFileDescriptor afd = resources.getAssets().openFd(photoPath);
							copyAssetToFile(afd, newFile);
		
							// Asks the media scanner to index the new file so gallery apps can see
							// it.
							Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri); 
							sendBroadcast(i); 		 
						}
						catch (IOException e){
							e.printStackTrace();
							// A partly written file is removed when the copy fails.
							newFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
		        	}
				}
			}
		}
		
		return uri;
	}
	
	private static String uniqueFilePath(String parentDir, String fileName, String extension) {
		String filePath = fileName + extension;
		File file = new File(parentDir, filePath);
		int i = 0;
		
		while (file.exists()) {
			filePath = fileName + (++i) + extension;
	        file = new File(parentDir, filePath);
	    }
		
	    return "file://" + parentDir + File.separator + filePath;
	}
		
	/**
	 * Copies the asset in 8 KB chunks until read returns -1; the input stream is closed before the
	 * output stream, and an I/O error is logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor copySource, File copyDest) throws IOException {

		int bufferSize = 8 * 1024; // 8k buffer size 

		byte[] fileBuffer = new byte[bufferSize];

		InputStream readStream = null;
		OutputStream writeStream = null;
		
		try {
			readStream = new BufferedInputStream(copySource.createInputStream());
			
			writeStream = new BufferedOutputStream(new FileOutputStream(copyDest));

	        int read = 0; 
	 
	        while ((read = readStream.read(fileBuffer)) != -1) { 
	        	writeStream.write(fileBuffer, 0, read); 
	        } 
		}
		catch(IOException io_e) {
			io_e.printStackTrace();
			throw io_e;
		} finally { 
			try {
				if (readStream != null) {
					readStream.close();
				}
				
				if (writeStream != null) {
					writeStream.close();
				}
			}
			catch(IOException io_e) {
				io_e.printStackTrace();
				throw io_e;
			}
		}
	}	
	
	/**
	 * Listens for system wallpaper-changed broadcasts and toasts only when this activity set the
	 * flag, then clears it so one change gives one toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		
		@Override
 	    public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
