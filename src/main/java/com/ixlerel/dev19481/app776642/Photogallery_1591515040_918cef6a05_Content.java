/*
 * Shows a swipeable gallery of photos that ship as app assets, with one page per entry of a
 * string-array resource, plus optional captions, sharing and setting a photo as wallpaper.
 * onCreate builds the pager and adapter, then jumps to the page given in the launching intent's
 * "index_position" extra. Page-change callbacks and the captions menu item push the shared
 * captionsShown flag into the page fragments that are still alive. Share copies the current asset
 * into app-private storage and offers it through a file-provider URI. Set-as-wallpaper first gets
 * the external-storage write permission, then exports the asset to the public Pictures directory,
 * registers it with the media store and offers a "Set as" chooser, setting the wallpaper directly
 * through WallpaperManager when no handler exists.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1591515040_918cef6a05_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ParentReachability parentChecker = new ParentReachability();
	
	@Override
	protected String getActivityTypeForAnalytics() { return "Photo"; }
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected int getDetailOverridesResId() {
		// Swaps each of the two unpinned detail styles for its pinned counterpart, so this screen
		// keeps a pinned toolbar in those cases. Any other style returned by the superclass passes
		// through unchanged.
		int overrides = super.getDetailOverridesResId();
		if(overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if(overrides == R.style.DetailOverrides_UnpinnedNoImage) {
			overrides = R.style.DetailOverrides_PinnedNoImage;
		}
		return overrides;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1591515040_918cef6a05_activity_title);
	}
	
	/**
	 * Both are created in onCreate. The menu, context-menu and permission handlers all dereference
	 * them, so those handlers rely on onCreate having run first.
	 */
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	@Override
	protected boolean isToolbarEnabled() { return true; }
	@Override
	protected boolean isDetailActivity() { return true; }
	private int permissionRequestCode;
	int selectedIndex = -1;
	private boolean applyIntentIndex = true;
	/**
	 * Read once when the activity is constructed. It removes the menu item, skips the context-menu
	 * entry, and gates both wallpaper paths.
	 */
	private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Serves two purposes: it is the caption state on a fresh launch, and when false the captions
	 * toggle is removed from the options menu.
	 */
	private boolean captionsEnabledByDefault = true;
	@Override
	protected void setContentView() { setContentView(R.layout.photo_main); }
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1591515040_918cef6a05_activity_title);
		
		// A recreated activity keeps the user's caption toggle. A bundle without the key falls
		// back to showing captions.
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean(_captionState, true);
		}
		else {
			captionsShown = captionsEnabledByDefault;
		}
		
		// This must be set before the adapter builds any page, because getItem passes imageLoader
		// into every PhotoViewerFragment.
		imageLoader = ImageLoader.getInstance(this);
		
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. These calls must stay paired, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		
		pager = findViewById(R.id.pager);
		
		// Converts 16dp to pixels for the gap between pages. For example, a display density of 2.0
		// gives a 32-pixel margin.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		
		pager.setAdapter(pagerAdapter);
		
		pager.setOnPageChangeListener(this);
		
		// An index of -1 means the extra is absent, and the pager then stays on its first page.
		// Passing false to setCurrentItem jumps without a scroll animation.
		if(applyIntentIndex) {
			int index = -1;
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				index = bundle.getInt("index_position", -1);
			}
			
			if(index != -1) {
				pager.setCurrentItem(index, false);
			}
		}
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// The same ad load is repeated in onDelayedAdLoad, into the same layout.
		AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}
	
	/**
	 * Returns null in three cases: sharing is disabled, the position maps to no asset, or any step
	 * of the copy or URI lookup throws. Each call writes a new file into getFilesDir, named with
	 * the current time in milliseconds plus the asset's extension.
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		
		if(shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("image/*");

	        String path = getPhotoAssetPath(position);
        	if(path != "") {
		        // Keeps everything from the last dot onward, so ".../gallery_1/sea.jpg" gives
		        // ".jpg".
		        final String ext = path.substring(path.lastIndexOf("."));
		        String filename = System.currentTimeMillis() + ext;
		        File file = new File(getFilesDir(), filename);
		        
		        InputStream myInput;
		        OutputStream myOutput;
		        try {
		        	myInput = getAssets().open(path);
		        	
	                // transfer bytes from the inputfile to the outputfile
	                byte[] buffer = new byte[1024];
	                int length;
	                myOutput = new FileOutputStream(file);
	                // read returns -1 at end of stream, so the loop stops on the first
	                // non-positive count.
	                while ((length = myInput.read(buffer, 0, buffer.length)) > 0) {
	                    myOutput.write(buffer, 0, length);
	                }
	                myOutput.close();
	                myInput.close();
	                
	                // The authority is the package name plus ".provider" and must match a provider
	                // the app declares. The read-grant flag lets the receiving app open this URI
	                // without any storage permission of its own.
	                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
	                
	                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		        } catch(Exception e) {
		        	intent = null;
		        }
	        } else {
	        	intent = null;
	        }
		}
        
		return intent;
	}
	
	/**
	 * Wraps the share intent in a system chooser titled with share_using. A null intent from
	 * createShareIntent gives a null chooser.
	 */
	private Intent createShareChooser(int position) {
		Intent chooser = null;
		if(shareEnabled) {
			Intent intent = createShareIntent(position);
			if(intent != null) {
				chooser = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return chooser;
	}
	
	/**
	 * Maps a page position to its asset path. A position outside the array, or an empty entry,
	 * yields "", which callers check before doing any work. For example, position 0 with the entry
	 * "sea.jpg" gives "Photogallery_1591515040_918cef6a05/gallery_1/sea.jpg".
	 */
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		String[] photos = getResources().getStringArray(R.array.Photogallery_1591515040_918cef6a05_photo_files);
		if(position >= 0 && position < photos.length) {
			String photo = photos[position];
			if(!"".equals(photo)) {
				assetPath = "Photogallery_1591515040_918cef6a05/gallery_1/" + photo; 
			}
		}
		return assetPath;
	}
	
	/**
	 * Builds pages from three parallel string arrays: files, titles and captions. The fragments
	 * map keeps weak references keyed by position, so the captions toggle can reach live pages
	 * without keeping them from being freed.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		} 

		@Override
		public final int getCount() {
			// The count comes from the files array alone. The titles and captions arrays need at
			// least as many entries, or getItem throws ArrayIndexOutOfBoundsException.
			return getResources().getStringArray(R.array.Photogallery_1591515040_918cef6a05_photo_files).length;
		}
		
		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment fragment = null;
			
			Resources resources = getResources();
			if(resources != null){
				String[] images = resources.getStringArray(R.array.Photogallery_1591515040_918cef6a05_photo_files);
				String[] titles = resources.getStringArray(R.array.Photogallery_1591515040_918cef6a05_photo_titles);
				String[] captions = resources.getStringArray(R.array.Photogallery_1591515040_918cef6a05_photo_captions);
				if(images != null && titles != null && captions != null) {
					// There is no range or empty-entry check here, unlike getPhotoAssetPath. The
					// pager only asks for positions below getCount.
					String url = "Photogallery_1591515040_918cef6a05/gallery_1/" + images[position];
					fragment = PhotoViewerFragment.newInstance(url, titles[position], captions[position], captionsShown, imageLoader);
				}
			}

			return fragment;
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Clearing the reference means the captions loop reads null for a destroyed page. The
			// map entry itself stays in place until the position is instantiated again.
			WeakReference<Fragment> weakReference = fragments.get(position);
			if (weakReference != null) {
				weakReference.clear();
			}
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already attached at this position, or creates
			// one through getItem. refreshFragment also calls this method as a lookup, which
			// re-registers the position. The cast assumes every page is a PhotoViewerFragment.
			Object pagerItem = super.instantiateItem(container, position);
			if(pagerItem != null) {
				PhotoViewerFragment pageFragment = (PhotoViewerFragment)pagerItem;
				WeakReference<Fragment> weakReference = fragments.get(position);
				if (weakReference != null) {
					weakReference.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(pageFragment));
			}
			return pagerItem;
		}
	}
	
	private ImageLoader imageLoader = null;
	
	/**
	 * Uses instantiateItem as a lookup for the page at fragmentIndex and applies the caption state
	 * to it. Indices outside 0 to count-1 are ignored.
	 */
	private void refreshFragment(int fragmentIndex, boolean showCaption, boolean force) {
		if(fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, fragmentIndex);
			if(fragment != null) {
				fragment.setCaptionVisible(showCaption, force);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While the user drags, the page leaving (position) and the page coming in (position + 1)
		// both get the current caption state. On the last of five pages, index 5 fails the range
		// check in refreshFragment and is skipped.
		refreshFragment(position, captionsShown, false);
		refreshFragment(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		// The pager's current target is cleared before the page is refreshed.
		pager.currentTarget = null;
		refreshFragment(position, captionsShown, false);
	}
	
	private boolean captionsShown = true;
	/**
	 * Bundle key for captionsShown. It is written in onSaveInstanceState and read in both onCreate
	 * and onRestoreInstanceState.
	 */
	private final static String _captionState = "CaptionState";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		// Items are removed after inflation, so the menu resource can declare every option
		// unconditionally.
		if(menu != null) {
			if(!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			
			if(!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if(shareEnabled) {
			// The share item is added in code rather than in the menu resource, pinned to the
			// toolbar with its own icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if(item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if(item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		
		int id = item.getItemId();
		switch (id) {
		case R.id.share:
			// The event is consumed even when no chooser could be built; in that case nothing
			// visible happens.
			Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if(shareChooser != null) {
				startActivity(shareChooser);
			}
			result = true;
			break;
		case R.id.captions:
			// The current page gets the new state with force set to true. Other cached pages get
			// it without force. Pages that are not cached pick up captionsShown when getItem
			// creates them.
			captionsShown = !captionsShown;
			
			int activeItem = pager.getCurrentItem();
			refreshFragment(activeItem, captionsShown, true);
			for(int i = 0; i < pagerAdapter.getCount(); i++) {
				if(i != activeItem) {
					WeakReference<Fragment> weakReference = pagerAdapter.fragments.get(i);
					PhotoViewerFragment cachedFragment = null;
					if(weakReference != null) {
						cachedFragment = (PhotoViewerFragment)weakReference.get();
					}
					if(cachedFragment != null) {
						cachedFragment.setCaptionVisible(captionsShown, false);
					}
				}
			}
			
			
			result = true;
			break;
		case R.id.set_as_wallpaper:
			setWallpaperWithPermission();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	
	private void setWallpaperWithPermission() {
        // This must equal the case 2 label in onRequestPermissionsResult, which routes the result
        // back to applyWallpaper.
        permissionRequestCode = 2;
    	
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears only when the system reports that the user declined
            // before. Both buttons share one listener, and only the positive button sends the
            // request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            	String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1591515040_918cef6a05_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });

            } else {
            	ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
        	// With the permission already held, the wallpaper is applied at once to the page now
        	// showing.
        	applyWallpaper(pager.getCurrentItem());
        }
	}
	
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
	        case 2:
	            // If the request was granted, the wallpaper can now be applied
	            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
	            	// Uses the page showing when the result arrives, which may differ from the
	            	// page showing at the request. A denied or empty result does nothing.
	            	applyWallpaper(pager.getCurrentItem());
	            }
	            break;
            default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            break;
        }
    }
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Entries are told apart by group id, since every item id is 0. Group 1 is wallpaper and
		// group 3 is share.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled) {
			int grpIdWallpaper = 1;
			menu.add(grpIdWallpaper, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if(shareEnabled) {
			int grpIdShare = 3;
			menu.add(grpIdShare, 0, 0, R.string.photo_context_menu_share);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int activeItem = pager.getCurrentItem();
		// A -1 current item is handed to the superclass before any group is inspected.
		if(activeItem == -1) {
			return super.onContextItemSelected(item);
		}
		
		switch(item.getGroupId()) {
			case 1:
				if(wallpaperEnabled) {
	            	setWallpaperWithPermission();
				}
	            return true;
			// Group 2 is consumed with no action, and no entry in that group is added in
			// onCreateContextMenu.
			case 2:
				return true;
			case 3:
				if(shareEnabled) {
					final Intent intent = createShareChooser(activeItem);
					if(intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	/**
	 * Set true only just before a direct WallpaperManager.setStream call, and cleared on
	 * IOException or by the receiver. As a result, the success toast appears only for wallpapers
	 * set that way, not for ones set through the "Set as" chooser.
	 */
	private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();

    private void applyWallpaper(int activeItem) {
        if(wallpaperEnabled) {
        	// The chooser path is taken on API 9 (GINGERBREAD) or later, or when WallpaperHelper
        	// reports support. Otherwise the asset is streamed straight into WallpaperManager.
        	boolean useIntentSetAs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsIntent();
            if(useIntentSetAs) {
            	setWallpaperViaIntent(activeItem);
            } else {
            	String assetPath = getPhotoAssetPath(activeItem);
            	if(assetPath != "") {
			        try {
			        	// The flag is raised before setStream, so the wallpaper-changed broadcast
			        	// that follows finds it set.
			        	wallpaperSetPending = true;
			        	InputStream ins = getResources().getAssets().open(assetPath);
			        	try {
			        		WallpaperManager.getInstance(this).setStream(ins);
			        	} finally {
			        		ins.close();
			        	}
			            getActivityTitleForAnalytics();
			        } catch (IOException e) {
			        	wallpaperSetPending = false;
			            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			        }	            		
            	}
            }
        }
    }

	/**
	 * Exports the asset to public storage, resolves a media-store content URI for it, and sends
	 * ACTION_ATTACH_DATA through a chooser. If no activity can handle it, it uses the helper's
	 * fallback or a direct setStream, in that order.
	 */
	private void setWallpaperViaIntent(int activeItem) {
		if(wallpaperEnabled) {
	    	String assetPath = getPhotoAssetPath(activeItem);
	    	if(assetPath != "") {
	    		// The returned URI has the file scheme, so getPath yields the plain absolute path
	    		// that findOrInsertMediaUri matches against.
	    		Uri imageUri = exportPhotoToGallery(activeItem, wallpaperEnabled);
		        
	    		File file = new File(imageUri.getPath());

		        Uri importedUri = findOrInsertMediaUri(this, file);
	    		// A null URI, from a missing file or a failed insert, ends the flow silently.
	    		if(importedUri != null) {
			        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			        
			        intent.setDataAndType(importedUri, "image/*");
			        intent.putExtra("mimeType", "image/*");
			        
			        // Read and write grants are added because the receiving app works on the
			        // media-store row.
			        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        
		            Intent chooser = Intent.createChooser
		            (
		            	intent, 
		            	getString(R.string.set_as_chooser_title)
		            );
		            
		            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
		            getActivityTitleForAnalytics();
		            
		            try {
		            	startActivity(chooser);
		            } catch(ActivityNotFoundException anf) {
		            	// The direct setStream branch below mirrors applyWallpaper's non-intent
		            	// path, including the pending flag and the failure toast.
		            	if(WallpaperHelper.hasSetAsFallback()) {
		            		WallpaperHelper.showSetAsFallback(this);
		            	} else {
		            		// No "Set as" handler: set the wallpaper directly from the asset
		            		try {
		            			try {
		            				wallpaperSetPending = true;
		            				InputStream ins = getResources().getAssets().open(assetPath);
		            				try {
		            					WallpaperManager.getInstance(this).setStream(ins);
		            				} finally {
		            					ins.close();
		            				}
		            				getActivityTitleForAnalytics();
		            			} catch (IOException e) {
		            				wallpaperSetPending = false;
		            				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		            			}
		            		} catch(NullPointerException nex) {
		            			// Nothing left to try
		            		}
		            	}
		            }
	    		}
	    	}
		}
	}

	/**
	 * Queries the external images table for a row whose DATA column equals the file's absolute
	 * path. A match gives a content URI built from its _ID; for example, id 42 gives
	 * EXTERNAL_CONTENT_URI followed by "/42". Otherwise, if the file exists, a row holding only
	 * DATA is inserted. The method returns null when the file is missing or the insert yields
	 * null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		
		String absPath = file.getAbsolutePath();	
		Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { absPath }, null);

		Uri result = null;
		
		if (cur != null && cur.moveToFirst()) {
			int imageID = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
		} else {
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absPath);
				result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both the found and the insert paths.
		if (cur != null) {
			cur.close();
		}
		
		return result;
	}
	
	/**
	 * Export a photo to the gallery with a unique file name.
	 * @param activeItem
	 * @param isWallpaper
	 * @return a file URI for the saved photo.
	 */
	private Uri exportPhotoToGallery(int activeItem, boolean isWallpaper) {
    	Uri contentUri = null;
    	
    	String assetPath = getPhotoAssetPath(activeItem);
    	if(assetPath != "") {
	    	Uri assetUri = Uri.parse(assetPath);
	    	
			if (assetUri != null) {	
				// Takes the last segment of the asset path, for example "sea.jpg", and its
				// extension ".jpg".
				String filename = assetUri.getLastPathSegment();
				String ext = filename.substring(filename.lastIndexOf("."));
				
				// For wallpapers the base name becomes "wallpaper" and the extension is kept, so
				// "sea.jpg" is saved as "wallpaper.jpg", or as a numbered variant if that name is
				// taken.
				if(isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						ext = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						ext = ".jpg";
					}
				}
				
				File picsDirectory; 
					
				// Build.VERSION_CODES.FROYO is API 8, where getExternalStoragePublicDirectory
				// first appeared. Both branches point at the same subfolder of Pictures.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picsDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Bunny Wallpapers");
				} else {
					picsDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Bunny Wallpapers");
				}
				
				// Make sure a directory exists.
				if (!picsDirectory.exists()) {
					picsDirectory.mkdirs();
				}
				
				// Create a unique file name.
				String absolutePath = picsDirectory.getAbsolutePath();
				if (absolutePath != null) {
					absolutePath = buildUniqueFileUrl(absolutePath, filename, ext);
				}
				
				File destinationFile = null;
				if (absolutePath != null) {
					contentUri = Uri.parse(absolutePath);
					if (contentUri != null) {
						destinationFile = new File(contentUri.getPath());
					}
				}
				
				if (destinationFile != null) {
					try {
						// AssetManager.openFd throws FileNotFoundException, an IOException caught
						// below, for assets stored compressed in the package.
						AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
						copyDescriptorToFile(assetFileDescriptor, destinationFile);
		    
						// The media scan lets gallery apps see the new file. On IOException the
						// partial copy is deleted, the failure shown and the URI still returned.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
    	}
		
		return contentUri;
	}
	
	/**
	 * Build a unique file url
	 * @param path
	 * @param filename
	 * @param ext
	 */
	private static String buildUniqueFileUrl(String path, String filename, String ext) {
		String fullFilename = filename + ext;
		File imageFile = new File(path, fullFilename);
		int suffix = 0;
		while (imageFile.exists()) {
			suffix++;
			fullFilename = filename + suffix + ext;
			imageFile = new File(path, fullFilename);
		}
		
		return "file://" + path + File.separator + fullFilename;
	}
	
	/**
	 * Copy an asset file descriptor to a file.
	 * @param assetFileDescriptor
	 * @param destination
	 * @throws IOException
	 */
	private static void copyDescriptorToFile(AssetFileDescriptor assetFileDescriptor, File destination) throws IOException {
		BufferedOutputStream output = null;
		BufferedInputStream input = null;
	
		try {
			byte[] buffer = new byte[8192];
			
			
			input = new BufferedInputStream(assetFileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destination));
	        for (int len; (len = input.read(buffer)) != -1;) {
	        	output.write(buffer, 0, len);
	        }
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Input is closed before output. Any close failure is rethrown just like a copy
			// failure.
			try {
				if (input != null) {
					input.close();
				}
				
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
    /**
     * The receiver fires on every wallpaper change, including ones made by other apps, so the
     * pending flag decides whether a toast is shown. The flag is reset after one toast.
     */
    final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1591515040_918cef6a05_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1591515040_918cef6a05_Content.this.wallpaperSetPending = false;
            }
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) { 
		super.onSaveInstanceState(savedInstanceState);
		// The caption flag is written after the superclass has saved its own state.
		if(savedInstanceState != null) { savedInstanceState.putBoolean(_captionState, captionsShown); }
	}

	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// The flag is restored before the superclass runs, matching the value onCreate already
			// read from the same bundle.
			captionsShown = savedInstanceState.getBoolean(_captionState, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
    /**
     * These lifecycle overrides only delegate to the superclass and add no behavior.
     */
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
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
}
