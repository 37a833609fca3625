/*
 * Shows a swipeable, full-screen gallery of photos stored in the app's assets, with one pager page
 * per entry of the photo-file string array, plus caption toggling, sharing and set-as-wallpaper
 * actions. onCreate restores the caption state, registers a wallpaper-changed receiver, builds the
 * pager adapter and jumps to the page index passed in the launching intent. Menu and context-menu
 * picks lead either to the share path, which copies the asset into private storage behind a
 * FileProvider URI, or to the wallpaper path. The wallpaper path first checks storage permission,
 * then either streams the asset straight to WallpaperManager or copies it to the public Pictures
 * folder, registers it in MediaStore and offers an ATTACH_DATA chooser. The captionsVisible field
 * is shared by the menu handler, the page listener and the adapter, and wallpaperSetPending links
 * a wallpaper call to the receiver's success toast.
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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

/**
 * Acts as its own page-change listener so that caption state can be pushed onto pages while they
 * scroll into view.
 */
public class Photogallery_1591512621_4c2535a30e_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one reachability helper; isParentReachable
     * asks it about the "material" parent.
     */
    private static AndromoActivity.ParentReachability reachability = new AndromoActivity.ParentReachability();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * While true, onCreate reads the "index_position" intent extra to choose the first page shown.
     */
    private boolean useIntentIndex = true;
    /**
     * Wallpaper actions are turned off when AppFlags disables wallpapers. The menus then
     * leave those entries out.
     */
    private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    /**
     * One receiver instance is registered in onCreate and unregistered in onDestroy; the final
     * field keeps both calls on the same object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and cleared on an IOException or when the
     * wallpaper-changed broadcast arrives, so the success toast only follows wallpaper changes
     * started here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Field initialisers run in order, so captionsAvailable is already true when this is read;
     * onCreate overwrites it anyway.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Assigned in onCreate before the adapter exists, because getItem hands this loader to every
     * new fragment.
     */
    private ImageLoader imageLoader = null;

    @Override
    protected boolean isParentReachable() {
        return reachability.isReachable(this, "material");
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions, for example UnpinnedNoImage
     * becomes PinnedNoImage; any other style id from the superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
        }
        return resId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1591512621_4c2535a30e_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Caption state and the image loader are settled before the adapter is created, so the
        // first fragments built by getItem already receive the right captionsVisible value and
        // loader.
        super.onCreate(bundle);

        setToolbarTitle(R.string.Photogallery_1591512621_4c2535a30e_activity_title);

        if (bundle != null) {
            // A saved bundle without the "CaptionState" key falls back to showing captions.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

       imageLoader = ImageLoader.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to whole pixels for the gap between pages; at a density of 2.0 this gives
        // 32 px, and the cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle params = getIntent().getExtras();
            // Missing extras or a missing key both yield -1, which leaves the pager on page 0.
            int pos = (params != null ? params.getInt("index_position", -1) : -1);
            if (pos != -1) {
                // Passing false jumps straight to the requested photo without a smooth-scroll
                // animation through the earlier pages.
                pager.setCurrentItem(pos, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same ad request is repeated in onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
    }

    /**
     * Copies the chosen asset into the app's private files directory under a millisecond-timestamp
     * name that keeps the asset's extension, then shares it as a FileProvider content URI. For an
     * asset ending in "b.png" the copy is named "<millis>.png". Returns null when sharing is off,
     * the index has no asset path, or any exception occurs while copying.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetFilePath = getPhotoAssetPath(index);
            if (assetFilePath != "") {
                // The extension is taken from the last dot onward, so it includes the dot.
                String fileExt = assetFilePath.substring(assetFilePath.lastIndexOf("."));
                String outFileName = System.currentTimeMillis() + fileExt;
                File outFile = new File(getFilesDir(), outFileName);

                try {
                    InputStream in = getAssets().open(assetFilePath);
                    byte[] buff = new byte[1024];
                    int read = 0;
                    FileOutputStream out = new FileOutputStream(outFile);
                    // Copies in 1 KiB chunks until read reports end of stream.
                    while ((read = in.read(buff, 0, buff.length)) > 0) {
                        out.write(buff, 0, read);
                    }

                    out.close();
                    in.close();

                    // The authority is the package name plus ".provider", here
                    // "com.ixlerel.dev19481.app776642.provider".
                    String providerAuthority = getPackageName() + ".provider";
                    Uri outUri = FileProviderWrapper.getUriForFile(getApplicationContext(), providerAuthority, outFile);

                    // The read grant lets the app picked in the chooser open the content URI
                    // without holding its own file permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, outUri);

                    return shareIntent;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled by share_using; a null share intent yields null,
     * so callers skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path for a photo index, or an empty string when the index is outside the
     * photo-file array or its entry is blank. Index 3 with entry "x.jpg" gives
     * "Photogallery_1591512621_4c2535a30e/gallery_0/x.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1591512621_4c2535a30e_photo_files);
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            // See PhotoPagerAdapter#getItem
            assetPath = "Photogallery_1591512621_4c2535a30e/gallery_0/" + photoFiles[index];
        }
        return assetPath;
    }

    /**
     * Sets caption visibility on the page at position. instantiateItem returns the fragment that
     * is already there or creates one, and also refreshes the adapter's weak reference map. The
     * bounds check drops positions past the last page.
     */
    private void applyPhotoState(int position, boolean captionsEnabled, boolean allowAnimation) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (photoFragment != null) {
                photoFragment.setCaptionVisible(captionsEnabled, allowAnimation);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag the page at position and the one to its right can both be on screen, so
        // both get the current caption state without animation; on the last page position + 1
        // fails the bounds check in applyPhotoState.
        applyPhotoState(position, captionsVisible, false);
        applyPhotoState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentTarget each time a new page settles, before the caption state
        // is applied to that page.
        pager.currentTarget = null;

        applyPhotoState(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu comes from the resource first, then loses the captions and wallpaper entries
        // when those features are off.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and is pinned to the
            // toolbar with its own icon.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Toggles the shared flag; the current page animates the change, while every other
                // page is updated at once without animation.
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                applyPhotoState(currentPosition, captionsVisible, true);

                PhotoViewerFragment photo;
                // Walks every index, but only fragments still held in fragmentRefs are changed;
                // absent or cleared references give null and are skipped. Pages created later read
                // the new captionsVisible value in getItem.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    photo = (PhotoViewerFragment) fragment;
                    if (i != currentPosition && photo != null) {
                        photo.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                // Shares whichever photo is showing when the item is tapped.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requires WRITE_EXTERNAL_STORAGE before setting a wallpaper. When it is granted, the current
     * photo goes straight to setWallpaperFromAssets; otherwise a rationale dialog or a direct
     * permission request follows, and a grant resumes the flow in onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Request code 2 is the value onRequestPermissionsResult checks to resume the wallpaper
        // flow.
        this.permissionRequestCode = 2;

        int grantPermission = ContextCompat.checkSelfPermission(this, permission);
        if (grantPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                DialogInterface.OnClickListener tapListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The same listener handles the negative button, which requests
                            // nothing.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Photogallery_1591512621_4c2535a30e_Content.this, new String[]{permission}, permissionRequestCode);
                            }
                        }
                    };

                // The rationale dialog only asks again when the user taps OK.
                showPermissionRationale(getString(R.string.file_save_permission_request), tapListener);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
            }
        } else {
            setWallpaperFromAssets(pager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener, and either tap dismisses the dialog.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener tapListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, tapListener)
                .setNegativeButton(android.R.string.cancel, tapListener).create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request is cancelled; only a grant continues, and
                // a denial silently ends the wallpaper flow.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(pager.getCurrentItem());
                }
                break;
            }
            default: {
                // Request codes other than 2 go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Every item here has id 0, so the group id carries the action: 1 is wallpaper and 3 is
        // share, which is what onContextItemSelected switches on.
        if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action always applies to the page currently shown, not to the view that was
        // long-pressed.
        int pos = pager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    break;
                // Group 2 is consumed here without any action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(pos);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * The manual route, which streams the asset straight into WallpaperManager, is only taken on
     * pre-Gingerbread builds where WallpaperHelper reports no set-as intent support; every other
     * device goes through the chooser.
     */
    private void setWallpaperFromAssets(int index) {
        if (wallpaperEnabled) {
            boolean forceManual = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsIntent();
            if (forceManual) {
                String assetFilePath = getPhotoAssetPath(index);
                if (assetFilePath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast this call
                        // triggers finds the flag already raised.
                        wallpaperSetPending = true;

                        InputStream ins = getResources().getAssets().open(assetFilePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            // The finally block closes the asset stream even when setStream
                            // throws.
                            ins.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaChooser(index);
            }
        }
    }

    /**
     * Copies the photo to the public Pictures folder, looks up or creates its MediaStore row and
     * offers an ATTACH_DATA chooser for the resulting content URI. If no activity can handle the
     * chooser, the WallpaperHelper fallback is shown when one exists; otherwise the asset is
     * streamed into WallpaperManager directly.
     */
    private void setWallpaperViaChooser(int index) {
        if (wallpaperEnabled) {
            String assetFilePath = getPhotoAssetPath(index);
            if (assetFilePath != "") {
                // Passing true names the copy with the "wallpaper" prefix.
                Uri uri = copyPhotoToPictures(index, wallpaperEnabled);
                Uri registeredUri = findOrInsertMediaUri(this, new File(uri.getPath()));

                if (registeredUri != null) {
                    String mimeType = "image/*";

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(registeredUri, mimeType);
                    // The "mimeType" extra repeats the type for target apps that read it from
                    // extras instead of from the intent type.
                    intent.putExtra("mimeType", mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // When a WallpaperHelper fallback exists it replaces the direct setStream
                        // call, and the method returns without touching wallpaperSetPending.
                        if (WallpaperHelper.hasSetAsFallback()) {
                            WallpaperHelper.showSetAsFallback(this);
                            return;
                        }
                        try {
                            if (assetFilePath != "") {

                                wallpaperSetPending = true;

                                InputStream ins = getResources().getAssets().open(assetFilePath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(ins);
                                } finally {
                                    ins.close();
                                }

                                getActivityTitleForAnalytics();
                            }
                        } catch (NullPointerException ne) {
                        } catch (IOException ie) {
                            // A failed read or set lowers the pending flag again, so a later
                            // unrelated wallpaper change shows no success toast.
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads and clears the outer activity's wallpaperSetPending flag; wallpaper changes made while
     * the flag is false produce no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Finds the external-images MediaStore row whose DATA column equals the file's absolute path
     * and builds its URI from the row id, so id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
     * With no match, a new row is inserted if the file exists; otherwise the result is null. The
     * cursor is closed whichever branch ran.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri registeredUri = null;

        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            registeredUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            registeredUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return registeredUri;

    }

    private Uri copyPhotoToPictures(int index, boolean forSet) {
        String assetFilePath = getPhotoAssetPath(index);
        File photoOut = null;
        Uri photoOutUri = null;

        Uri photoAssetUri = null;
        String photoFileName = "";

        if (assetFilePath != "")
            photoAssetUri = Uri.parse(assetFilePath);

        if (photoAssetUri != null) {
            photoFileName = photoAssetUri.getLastPathSegment();
            String photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
            String photoFilePrefix = "image";
            if (forSet) {
                if (photoFileName != null && !"".equals(photoFileName)) {
                    photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                    photoFilePrefix = "wallpaper";
                } else {
                    photoFileExt = ".jpg";
                    photoFilePrefix = "wallpaper";
                }
            } else {
                if (photoFileName != null && !"".equals(photoFileName)) {
                    photoFilePrefix = photoFileName;
                } else {
                    photoFileExt = ".jpg";
                    photoFilePrefix = "image";
                }
            }

            File destFolder = null;

            // FROYO and later use the public Pictures directory API; older builds assemble the
            // same location from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Bunny Wallpapers");
            } else {
                destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Cute Bunny Wallpapers");
            }

            if (!destFolder.exists()) {
                // Creates the subfolder and any missing parent folders on first use.
                destFolder.mkdirs();
            }

            String destFolderPath = destFolder.getAbsolutePath();
            String photoFileUri = null;

            if (destFolderPath != null) {
                photoFileUri = buildUniqueFilePath(destFolderPath, photoFilePrefix, photoFileExt);
            }

            if (photoFileUri != null) {
                photoOutUri = Uri.parse(photoFileUri);
                if (photoOutUri != null) {
                    // Parsing the URI and taking its path gives back the absolute file path for
                    // the copy.
                    photoOut = new File(photoOutUri.getPath());
                }
            }

            if (photoOut != null) {
                try {
                    copyAssetToFile(getResources().getAssets().openFd(assetFilePath), photoOut);
                    // The scan broadcast makes gallery apps list the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoOutUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partly written copy is deleted and a failure toast is shown.
                    photoOut.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return photoOutUri;
    }

    /**
     * Streams the asset into outFile through buffered 8 KiB reads until end of stream. Both
     * streams are closed in the finally block, and any IOException is logged and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buff = new byte[8 * 1024];

            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            int bytesRead = -1;
            while ((bytesRead = is.read(buff)) != -1) {
                os.write(buff, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String buildUniqueFilePath(String destDirPath, String fileName, String fileExt) {
        int fileIndex = 0;
        String curFileName = fileName + fileExt;
        File file = new File(destDirPath, curFileName);
        while (file.exists()) {
            curFileName = fileName + ++fileIndex + fileExt;
            file = new File(destDirPath, curFileName);
        }
        return "file://" + destDirPath + File.separator + curFileName;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read back.
        if (bundle != null)
            bundle.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The flag is restored before super.onRestoreInstanceState runs.
        if (bundle != null)
            captionsVisible = bundle.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(bundle);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per photo entry and keeps weak references to live fragments
     * by position, so caption toggles can reach them without keeping destroyed pages in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo-file array, read from resources again on
            // every call.
            return getResources().getStringArray(R.array.Photogallery_1591512621_4c2535a30e_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1591512621_4c2535a30e_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1591512621_4c2535a30e_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1591512621_4c2535a30e_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same asset folder prefix as getPhotoAssetPath and passes
                    // captionsVisible as it stands at creation, so newly built pages match the
                    // current toggle. The title and caption arrays are indexed by the same
                    // position as the file array.
                    return PhotoViewerFragment.newInstance("Photogallery_1591512621_4c2535a30e/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but leaves the map entry in place; the emptied reference then
            // returns null and is skipped by the caption loop.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns a fragment the FragmentManager still holds, or calls
            // getItem for a new one. Any older reference for this position is cleared and
            // replaced, so the map always points at the current instance.
            Fragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }
}
