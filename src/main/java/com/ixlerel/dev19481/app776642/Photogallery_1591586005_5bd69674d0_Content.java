/*
 * Shows the photos of one gallery as swipeable pages and lets the user toggle captions, share the
 * current photo or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per entry
 * of the photo_files array and keeps weak references to them. The captionsShown flag is shared by
 * the pager callbacks, the menu toggle, newly built fragments and the saved instance state.
 * Sharing copies the asset into private storage and sends a file-provider URI. Setting a wallpaper
 * first checks the storage permission, then copies the asset to a public pictures folder,
 * registers it in the media store and opens an attach-data chooser, falling back to
 * WallpaperManager. The wallpaper receiver is registered in onCreate and unregistered in
 * onDestroy, and it toasts only while wallpaperPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements the detail view of a photo gallery.
 */
public class Photogallery_1591586005_5bd69674d0_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate; setCaptionVisible and the options handler dereference it, so neither
     * may run before onCreate.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Static, so every instance of this activity shares one reachability helper.
     */
    private static ParentReachability parentReachability = new ParentReachability();

    /**
     * Shows a toast once a wallpaper we have been waiting for has been set.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true only right before a direct WallpaperManager.setStream call, and cleared by the
     * receiver after its toast or by the IOException handler; the chooser path never sets it, so
     * only direct sets produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state, read by the pager callbacks, passed to each fragment built in
     * getItem, flipped by the captions menu item and saved under CAPTION_STATE.
     */
    private boolean captionsShown = true;
    /**
     * Null until onCreate; getItem hands it to every fragment it creates.
     */
    private ImageLoader imageLoader = null;

    int categoryIndex = -1;

    /**
     * Set to 2 by requestWallpaperSet and read by the rationale dialog's listener;
     * onRequestPermissionsResult matches the literal 2, so both must stay equal.
     */
    private int permissionRequestCode;

    // Configuration
    private boolean restorePosition = true;
    /**
     * Evaluated once per instance; gates the menu item, the context menu entry and both wallpaper
     * methods.
     */
    private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    // Context menu groups
    private static final int MENU_GROUP_WALLPAPER = 1;
    /**
     * Context menu items are told apart by group id only, since every item id is 0; group 2 is
     * consumed in onContextItemSelected without an action.
     */
    private static final int MENU_GROUP_SHARE = 3;

    final private static String CAPTION_STATE = "CaptionState";

    @Override
    protected boolean isParentReachable() {
        // The "material" key is passed with this activity to the shared helper.
        return parentReachability.isReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned counterparts, e.g.
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other id is
        // returned unchanged.
        int resId = super.getDetailOverridesResId();
        // Remap the theme if it is pinned
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1591586005_5bd69674d0_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.pager and R.id.contentAdLayout, which onCreate looks up.
        setContentView(R.layout.photo_main);
    }

/**
 * ViewPager adapter that provides one PhotoViewerFragment per photo and keeps weak references
 * to the fragments it has instantiated.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps a page position to a weak reference of the fragment shown there, so the caption toggle
     * can reach live fragments without keeping them alive; cleared references stay in the map as
     * keys.
     */
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Returns the total number of entries this adapter provides. */
    @Override
    public final int getCount() {
        // Read from resources on each call; getItem indexes the files, titles and captions arrays
        // in parallel, so titles and captions need at least as many entries as files.
        return getResources().getStringArray(R.array.Photogallery_1591586005_5bd69674d0_photo_files).length;
    }

    /**
     * Returns the PhotoViewerFragment for the given position.
     */
    @Override
    public final Fragment getItem(int position) {
        // Stays null if resources are unavailable.
        Fragment item = null;
        Resources res = getResources();
        if (res != null) {
            final String[] files = res.getStringArray(R.array.Photogallery_1591586005_5bd69674d0_photo_files);
            final String[] titles = res.getStringArray(R.array.Photogallery_1591586005_5bd69674d0_photo_titles);
            final String[] captions = res.getStringArray(R.array.Photogallery_1591586005_5bd69674d0_photo_captions);

            if ((files != null) && (titles != null) && (captions != null)) {
                // The asset path is the gallery folder plus the file name, e.g. "a.jpg" becomes
                // "Photogallery_1591586005_5bd69674d0/gallery_2/a.jpg", the same form getPhotoPath
                // builds; the current captionsShown value makes new pages start in the present
                // caption state.
                item = PhotoViewerFragment.newInstance("Photogallery_1591586005_5bd69674d0/gallery_2" + "/" + files[position], titles[position], captions[position], captionsShown, imageLoader);
            }
        }

        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the reference after the fragment is removed makes the caption loop in
        // onOptionsItemSelected see null for this position.
        final WeakReference<Fragment> wr = fragments.get(position);
        if (wr != null) {
            wr.clear();
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Returns the fragment the FragmentManager already holds for this position or one freshly
        // made by getItem; setCaptionVisible relies on this as a lookup.
        Object object = super.instantiateItem(container, position);
        if (object != null) {
            // Every item comes from getItem, so the cast holds.
            final PhotoViewerFragment fragment = (PhotoViewerFragment) object;
            WeakReference<Fragment> wr = fragments.get(position);
            // The previous reference for this position is cleared before the new one replaces it.
            if (wr != null) {
                wr.clear();
            }
            fragments.put(position, new WeakReference<Fragment>(fragment));
        }
        return object;
    }
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the caption so that the title appears in the action bar.
        setToolbarTitle(R.string.Photogallery_1591586005_5bd69674d0_activity_title);

        // Restore any previous instance state
        if (savedInstanceState != null) {
            // A bundle without the key falls back to showing captions.
            captionsShown = savedInstanceState.getBoolean(CAPTION_STATE, true);
        }
        else {
            // A fresh start follows the captionsEnabled configuration.
            captionsShown = captionsEnabled;
        }

        // Make sure the ViewPager can load our images.
        imageLoader = ImageLoader.getInstance(this);

        // Register the BroadcastReceiver that reports wallpaper changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Create the Adapter. Note we use the support library adapter.
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Fully wire up the ViewPager.
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels, e.g. density 2.0 gives 32; the cast truncates any fraction.
        int pageMarginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);
        pager.setAdapter(adapter);
        // Page events drive the caption updates in onPageScrolled and onPageSelected.
        pager.setOnPageChangeListener(this);

        // If configured, open the ViewPager at the correct position.
        if (restorePosition) {
            // Positions come from the "index_position" extra; -1, or a missing extra, leaves the
            // pager on page 0.
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // False jumps straight to the page without a smooth-scroll animation.
                pager.setCurrentItem(index, false);
            }
        }

        // Handle showing the Ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        // The base class's delayed-load hook loads the same content ad as onCreate.
        super.onDelayedAdLoad();
        // Handle showing the Ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is unregistered after the base teardown.
        super.onDestroy();

        // Deregister the wallpaper BroadcastReceiver.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called while the pager scrolls: the captions of the visible pages follow the current setting.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page at position and the one after it can be partly visible during a scroll;
        // setCaptionVisible ignores position + 1 past the last page.
        setCaptionVisible(position, captionsShown, false);
        setCaptionVisible(position + 1, captionsShown, false);
    }

    /**
     * Called when a page gets selected: drops the pager's current target and updates the captions.
     */
    @Override
    public final void onPageSelected(int position) {
        // Any currentTarget held by the pager is dropped whenever a new page settles.
        pager.currentTarget = null;
        setCaptionVisible(position, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Empty
    }

    /**
     * Returns an intent that can be used to share the image behind the given position, or null
     * if this is not possible.
     */
    private Intent createShareIntent(int position) {
        // Null means sharing is disabled, the position has no photo, or copying failed.
        Intent share = null;

        if (shareEnabled) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            String path = getPhotoPath(position);
            // An empty path means no photo, so no intent is returned.
            if (path != "") {
                // Copy the asset to a private file that is exposed through the file provider, then
                // return it in the shared intent.
                String extension = path.substring(path.lastIndexOf("."));
                // Name is the current time in milliseconds plus the asset's extension, e.g.
                // "…/a.png" at millis 12345 gives "12345.png" in getFilesDir(), so every share
                // writes a new file.
                String fileName = System.currentTimeMillis() + extension;
                File fp = new File(getFilesDir(), fileName);
                try {
                    InputStream is = getAssets().open(path);
                    final int BUFFER_SIZE = 1024;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    FileOutputStream fos = new FileOutputStream(fp);
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    while ((len = is.read(buffer, 0, BUFFER_SIZE)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    is.close();

                    // The authority is the package name plus ".provider" and has to match the one
                    // the file provider is registered under.
                    final String authority = getPackageName() + ".provider";
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, fp);
                    // Lets the receiving app read the content URI without its own storage access.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                }
                catch (Exception xe) {
                    // Any exception during copying or URI lookup turns into a null result, so
                    // callers start no share.
                    share = null; // failure whoops
                }
            }
            else {
                share = null;
            }
        }

        return share;
    }

    /** Returns a share chooser Intent using the Intent as returned by
     * <code>createShareIntent()</code>. Can be <code>null</code>.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent share = createShareIntent(position);
            if (share != null) {
                // Wraps the share intent in a system chooser titled by share_using.
                chooser = Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Returns the asset path of the photo at the given position, or an empty string if there is none.
     */
    private String getPhotoPath(int position) {
        // Callers test for the empty string to detect a missing photo.
        String path = ""; // the path is either full or empty

        // Obtain the file names of this Activity's photos.
        final String[] files = this.getResources().getStringArray(R.array.Photogallery_1591586005_5bd69674d0_photo_files);

        // Sanity check for position.
        if (position >= 0 && position < files.length) {
            // Positions outside the array and blank entries both leave the path empty.
            if (!"".equals(files[position])) {
                path = "Photogallery_1591586005_5bd69674d0/gallery_2" + "/" + files[position];
            }
        }

        return path;
    }

    /**
     * Sets the caption visibility of the Fragment with the described index. Whether or not changes
     * should be persisted is described by <code>permanent</code>.
     */
    private void setCaptionVisible(int index, boolean visible, boolean permanent) {
        // Make sure the given index is within scope.
        int count = adapter.getCount();
        // The bounds check lets callers pass neighbouring positions such as position + 1 without
        // checking them.
        if (index >= 0 && index < count) {
            // Used as a lookup of the fragment for this index, building one through getItem if
            // none is held.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (fragment != null) {
                // Per the fragment contract, a permanent setting is remembered by the fragment, a
                // non-permanent one only applied.
                fragment.setCaptionVisible(visible, permanent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Disabled features have their inflated entries removed.
        if (menu != null) {
            // Drop the entries of disabled features.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with id R.id.share, so onOptionsItemSelected can
            // match it, and shown as an always-visible toolbar action with a share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles toggling the photo captions, setting the wallpaper and sharing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        // Obtain the ID of the menu component triggering this event.
        int id = item.getItemId();

        switch (id) {
            case R.id.captions:
                // The toggle flips the shared state and applies it permanently to the current
                // page.
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                setCaptionVisible(position, captionsShown, true); // the permanent setting gets remembered in Fragments

                // Loop over the instantiated fragments: permanent = false, the active one is handled already.
                for (int i = 0; i < adapter.getCount(); ++i) {
                    Fragment cached = null;
                    WeakReference<Fragment> wr = adapter.fragments.get(i);
                    if (wr != null) {
                        cached = wr.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                isHandled = true;
                break;

            case R.id.set_as_wallpaper:
                // Goes through the permission check before any wallpaper is set.
                requestWallpaperSet();
                isHandled = true;
                break;

            case R.id.share:
                // Shares the photo on the currently visible page.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                isHandled = true;
                break;
        }

        // Ids this activity does not handle go to the superclass.
        return isHandled || super.onOptionsItemSelected(item);
    }

    /**
     * Makes sure the storage permission is granted before the current photo is set as wallpaper.
     */
    private void requestWallpaperSet() {
        permissionRequestCode = 2;
        // With the permission already granted the wallpaper is set at once; otherwise
        // onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale, a dialog explains the request and asks again
            // only on OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both buttons, so the button is checked before
                        // requesting.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1591586005_5bd69674d0_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
                return;
            }
            // Uses the literal 2, the same value stored in permissionRequestCode.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaper(pager.getCurrentItem());
    }

    private void showDialog(String message, DialogInterface.OnClickListener okListener) {
        // One listener is attached to both OK and Cancel; callers distinguish by the button
        // argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the storage request for the wallpaper; an empty grantResults array, from a
            // cancelled request, or a denial leaves the wallpaper unchanged.
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setWallpaper(pager.getCurrentItem());
                }
                // Returns without calling the superclass for this code.
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Entries are keyed by group id with item id 0, and added only for enabled features.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(MENU_GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(MENU_GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        // With no current page, handling passes to the superclass.
        if (index == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case MENU_GROUP_WALLPAPER:
                if (wallpaperEnabled) {
                    requestWallpaperSet();
                }
                return true;

            // Group 2 is never added in onCreateContextMenu, but is consumed if it arrives.
            case 2:
                // Consumed without an action.
                return true;

            case MENU_GROUP_SHARE:
                if (shareEnabled) {
                    // Shares the page current when the item was chosen.
                    Intent chooser = createShareChooser(index);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Before Gingerbread, and only without helper support for a set-as intent, the asset is
     * streamed straight to WallpaperManager; every other case uses setWallpaperOrChooser.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Old platforms the helper doesn't support get the wallpaper set directly; all others use a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsIntent()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast triggers the
                        // success toast, and reset if the write fails.
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(Photogallery_1591586005_5bd69674d0_Content.this).setStream(ims);
                        } finally {
                            // The asset stream is closed even when setStream throws.
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Photogallery_1591586005_5bd69674d0_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
                setWallpaperOrChooser(position);
        }
    }

    /**
     * Copies the photo to public storage, looks up or inserts its media-store entry and offers an
     * attach-data chooser, so another app can apply the image.
     */
    private void setWallpaperOrChooser(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path != "") {
                // Copy the asset to an external storage folder so that other apps can pick it up
                // through the media store.
                Uri fileUri = copyPhotoToPictures(position, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(fileUri.getPath()));

                // A null media URI, from a missing copy, ends the method without any message.
                if (mediaUri != null) {
                    // ATTACH_DATA gives us a chooser of apps that can use the image, e.g. as wallpaper.
                    Intent picker = new Intent(Intent.ACTION_ATTACH_DATA);
                    picker.setDataAndType(mediaUri, "image/*");
                    // The MIME type goes both into the intent type and the "mimeType" extra.
                    picker.putExtra("mimeType", "image/*");
                    // Receivers get read and write access to the media-store URI.
                    picker.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(picker, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        // Without a matching activity the fallbacks are tried in order: the
                        // helper's set-as fallback if present, otherwise a direct WallpaperManager
                        // write.
                        startActivity(chooser);

                    } catch (ActivityNotFoundException anf) {
                        if (WallpaperHelper.hasSetAsFallback()) {
                            // No chooser available: open the live wallpaper picker instead
                            WallpaperHelper.showSetAsFallback(Photogallery_1591586005_5bd69674d0_Content.this);
                        } else {
                            try {
                                // Fall back on setting the wallpaper directly
                                if (path != "") {
                                    try {
                                        // Same direct-set sequence as in setWallpaper, with the
                                        // same pending-flag handling.
                                        wallpaperPending = true;
                                        InputStream ims = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(Photogallery_1591586005_5bd69674d0_Content.this).setStream(ims);
                                        } finally {
                                            ims.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(Photogallery_1591586005_5bd69674d0_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (NullPointerException npe) {
                                // Nothing left to try
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the external images table for a row whose DATA column equals the file's absolute
     * path; the first match's id is appended, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no
     * match an existing file is inserted as a new row and that URI returned; a missing file
     * returns null.
     */
    private static Uri findMediaUri(final Context context, final File fileLocation) {
        String filePath = fileLocation.getAbsolutePath();
        Cursor searchCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath }, null);
        if (searchCursor != null && searchCursor.moveToFirst()) {
            // _ID is the only projected column.
            int id = searchCursor.getInt(searchCursor.getColumnIndex(BaseColumns._ID));
            // The cursor is closed on both branches before returning.
            searchCursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (searchCursor != null) {
                searchCursor.close();
            }
            if (fileLocation.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Copies the photo at the described index to the public pictures folder, and returns
     * the URI to the copied photo, or null if there is no photo.
     *
     * When isWallpaper is true, the copy is named "wallpaper".
     */
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        // Empty path means no photo, and the method returns null.
        String path = getPhotoPath(position);
        File fp = null;
        if (path != "")
        {
            // The asset path is parsed only to take its last segment, e.g. "…/gallery_2/a.jpg"
            // gives "a.jpg".
            Uri uri = Uri.parse(path);
            if (uri != null) {
                AssetManager am = this.getResources().getAssets();
                String filenameAsset = uri.getLastPathSegment();
                // Precondition: the asset name contains a '.', because the extension is cut before
                // the null and empty checks.
                String extension = filenameAsset.substring(filenameAsset.lastIndexOf("."));
                String fileName = filenameAsset;
                // Wallpaper copies are renamed "wallpaper" with the asset's extension, e.g.
                // "a.png" becomes "wallpaper.png"; buildUniqueFilePath numbers later copies.
                if (isWallpaper) {
                    if (filenameAsset == null || "".equals(filenameAsset)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        fileName = "wallpaper";
                        extension = filenameAsset.substring(filenameAsset.lastIndexOf("."));
                    }
                } else {
                    // Non-wallpaper copies keep the asset's own file name.
                    if (filenameAsset == null || "".equals(filenameAsset)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                // Froyo and later use the public Pictures directory; older versions build external
                // storage plus "Pictures"; both add the same subfolder.
                final File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Bunny Wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Bunny Wallpapers");
                if (!dir.exists())
                {
                    // Parent folders are created as needed; if this fails, the copy below raises
                    // an IOException handled there.
                    dir.mkdirs();
                }

                String dirPath = dir.getAbsolutePath();
                String filePath = null;
                if (dirPath != null)
                {
                    // Picks a name not yet taken in the folder.
                    filePath = buildUniqueFilePath(dirPath, fileName, extension);
                }

                Uri fileUri = null;
                if (filePath != null)
                {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null)
                    {
                        fp = new File(fileUri.getPath());
                    }
                }

                if (fp != null)
                {
                    try
                    {
                        // openFd needs an uncompressed asset; otherwise it throws
                        // FileNotFoundException, an IOException caught below.
                        AssetFileDescriptor intoFd = am.openFd(path);
                        // After the copy, the media scanner broadcast lets the gallery index the
                        // new file.
                        copyStream(intoFd, fp);
                        // Let the media scanner pick up the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException xe)
                    {
                        // On a copy error the partial file is deleted and the failure shown.
                        // fileUri is returned either way.
                        xe.printStackTrace();
                        // A failed copy deletes the partial file and shows the wallpaper failure
                        // toast.
                        fp.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The file URI is returned whether or not the copy succeeded.
                return fileUri;
            }
        }
        return null;
    }

    private static String buildUniqueFilePath(String dirPath, String fileName, String extension) {
        String currentFileName = fileName + extension;
        File f = new File(dirPath, currentFileName);
        int i = 0;
        while (f.exists()) {
            currentFileName = fileName + ++i + extension;
            f = new File(dirPath, currentFileName);
        }

        return "file://" + dirPath + File.separator + currentFileName;
    }

    /**
     * Copies the asset descriptor's stream into destFile through buffered streams, closing the
     * input, then the output, in finally.
     */
    private static void copyStream(AssetFileDescriptor afd, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int len;
            byte[] buff = new byte[8192];
            // Reads 8192-byte blocks until -1 marks the end of the asset.
            while ((len = in.read(buff)) != -1)
            {
                out.write(buff, 0, len);
            }
        }
        catch (IOException xe)
        {
            xe.printStackTrace();
            // Rethrown after logging, so copyPhotoToPictures can delete the partial file.
            throw xe;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException xe)
            {
                xe.printStackTrace();
                // A close failure is also rethrown to the caller.
                throw xe;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored so onCreate and onRestoreInstanceState can recover the caption state after
            // recreation.
            outState.putBoolean(CAPTION_STATE, captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super so captionsShown is set before the base class restores state.
            captionsShown = savedInstanceState.getBoolean(CAPTION_STATE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The lifecycle overrides from here on only delegate to the superclass.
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

    /**
     * Gets broadcast by the system when a new wallpaper is set.
     * If we've been waiting for the wallpaper to be set, we'll show a toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Runs on every wallpaper change while registered, but toasts only when a direct set has
         * marked one pending, then clears the flag so it shows once.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
