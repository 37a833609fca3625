/*
 * Shows the bundled asset photos of one gallery as a grid of square thumbnails, opens a detail
 * screen on tap, and offers a long-press menu to set a photo as wallpaper or share it.
 * PhotoAdapter's view holders report taps to onItemClick and put the adapter position in each
 * context menu item's id, which onContextItemSelected dispatches on by group id. The wallpaper
 * route may first ask for storage permission, resuming in onRequestPermissionsResult from
 * pendingPosition. wallpaperPending is raised before a direct wallpaper write and lowered by
 * WallpaperReceiver, which then shows the success toast.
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

/**
 * Acts as its own ItemClickListener, passed into PhotoAdapter so thumbnail taps arrive in
 * onItemClick.
 */
public class Photogallery_1591515040_918cef6a05 extends AndromoActivity implements ItemClickListener {

    /**
     * Read once when the class loads; it is static so the static PhotoViewHolder can decide which
     * context menu entries to add, and those entries must agree with the checks in
     * onContextItemSelected and setAsWallpaper.
     */
    private static boolean isWallpaperEnabled = !AppFlags.isWallpaperDisabled();
    /**
     * Only assigned here in the shown code, so the share entry is always offered.
     */
    private static boolean isShareEnabled = true;
    private static AndromoActivity.ParentReachability activityHelper = new AndromoActivity.ParentReachability();
    /**
     * Request code stored before a permission prompt; the rationale dialog's listener reads it
     * later, and onRequestPermissionsResult only handles 2, the value set for the wallpaper
     * request.
     */
    int pendingPermissionCode;
    /**
     * Adapter position kept across the asynchronous permission request so the wallpaper step
     * resumes with the same photo.
     */
    private int pendingPosition;
    /**
     * -1 means not yet known; onCreate then fills it from GalleryIndexer.
     */
    int categoryIndex = -1;
    private int lastPosition = -1;
    /**
     * True from just before a direct WallpaperManager write until WallpaperReceiver sees the
     * change or the write fails; without it every wallpaper change broadcast would show the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and handed to
     * PhotoAdapter.
     */
    private int thumbWidth = 0;
    /**
     * Number of grid columns, derived together with thumbWidth.
     */
    private int columnCount = 0;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1591515040_918cef6a05_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize/register wallpaper receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid is built so a wallpaper set from this screen is noticed for
        // as long as the activity lives.
        registerReceiver(wallpaperReceiver, intentFilter);
        // check category index
        if (categoryIndex == -1) {
            categoryIndex = GalleryIndexer.getCategoryIndex(this);
        }
        setToolbarTitle(R.string.Photogallery_1591515040_918cef6a05_activity_title);
        // init content list
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // populate the grid
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side. Example: on 1920x1080, min(640, 360)
            // = 360, so columnCount = 1920 / 360 = 5.
            thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbWidth;
            // Rounds the column count up when the width does not divide evenly; in the example 5 <
            // 5.33, so columnCount becomes 6.
            if (columnCount < (double) display.getWidth() / thumbWidth) {
                columnCount++;
            }
            // Shrinks the thumbnail so the columns fill the width exactly: 1920 / 6 = 320. On
            // 1080x1920, 360 divides 1080 evenly, giving 3 columns of 360.
            thumbWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // Any layoutType other than 0 or 1 falls back to a single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbWidth, this);
            // Spacing between cells is only added for the grid.
            if (layoutType == 1) {
                SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, 4.0F);
                recyclerView.addItemDecoration(spacingItemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }
        // add ad
        LinearLayout contentAdContainer = findViewById(R.id.contentAdLayout);
        // The ad container is looked up outside the recyclerView check, so the ad loads even when
        // the layout has no recycler.
        AdLoader.loadAd(this, contentAdContainer, AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registerReceiver call in onCreate.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdContainer = findViewById(R.id.contentAdLayout);
        // Repeats the onCreate ad load into the same container when a delayed load is triggered.
        AdLoader.loadAd(this, contentAdContainer, AdUnitIds.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu;
        // NO_POSITION means the holder had no adapter position, so the item is passed on.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
        // Group 1 is the wallpaper entry and group 3 the share entry; group 2 is accepted but does
        // nothing. Handled groups return true even when their feature is disabled.
        switch (item.getGroupId()) {
            case 1:
                if (!isWallpaperEnabled)
                    break;
                // Saved before any permission check because both the dialog and the request finish
                // asynchronously.
                pendingPermissionCode = 2;
                pendingPosition = position;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // After an earlier denial a rationale dialog is shown first; both buttons
                    // share one listener, and only OK goes on to the request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String str = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Only the positive button leads to the permission request.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1591515040_918cef6a05.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionCode);
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(str).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                        break;
                    } else {
                        // Same request code as pendingPermissionCode, so
                        // onRequestPermissionsResult picks it up.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        break;
                    }
                } else {
                    // Permission already held: the wallpaper step runs at once.
                    setAsWallpaper(pendingPosition);
                    break;
                }
            case 2:
                break;
            case 3:
                if (!isShareEnabled)
                    break;
                Intent returnIntent;
                if (isShareEnabled) {
                    returnIntent = new Intent(Intent.ACTION_SEND);
                    returnIntent.setType("image/jpeg");
                    // The shared stream is a content URI built from the asset path under the app's
                    // own provider authority rather than a file path.
                    String path = getPhotoPath(position);
                    // An empty path means the photo's entry in the array is blank; returnIntent
                    // then stays null and nothing is started.
                    if (path != "") {
                        returnIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev19481.app776642.provider.FileAssetProvider/" + path));
                        returnIntent = Intent.createChooser(returnIntent, getString(R.string.share_using));
                    } else {
                        returnIntent = null;
                    }
                } else {
                    returnIntent = null;
                }
                if (returnIntent != null) {
                    startActivity(returnIntent);
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper storage request, is handled here; other codes go to the base
        // class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denied or cancelled request, including an empty grantResults, leaves the wallpaper
        // unset without any message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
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

    /**
     * Maps an adapter position to an asset path under the gallery folder, or "" when the entry is
     * blank. It reads the photo_files array while PhotoAdapter shows thumbnails from
     * photo_index_files, so both arrays must list photos in the same order; a position past the
     * end throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1591515040_918cef6a05_photo_files);
        if (!"".equals(fileNames[position])) {
            path = "Photogallery_1591515040_918cef6a05/gallery_1/" + fileNames[position];
        }
        return path;
    }
    /**
     * Picks the route: the set-as chooser through attachToSetAs on Gingerbread and later or when
     * WallpaperHelper reports support, otherwise a direct stream of the asset into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (isWallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.supportsSetAsIntent()) {
                attachToSetAs(position);

            } else {
                String wallpaperPath = getPhotoPath(position);
                if (wallpaperPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it and shows the success toast; lowered again if opening or
                        // writing fails.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(wallpaperPath);
                        try {
                            WallpaperManager.getInstance(Photogallery_1591515040_918cef6a05.this).setStream(ins);
                        } finally {
                            // Closed in finally so the asset stream is released whether or not
                            // setStream throws.
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Photogallery_1591515040_918cef6a05.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to shared storage, gets a MediaStore URI for the copy and offers it to
     * other apps through an ACTION_ATTACH_DATA chooser with read and write grants.
     */
    private void attachToSetAs(int position) {
        if (isWallpaperEnabled) {
            String wallpaperPath = getPhotoPath(position);
            if (wallpaperPath != "") {
                Uri tempUri = saveImageForWallpaper(position, isWallpaperEnabled);
                // Other apps receive a MediaStore content URI for the copied file instead of the
                // file URI returned by saveImageForWallpaper.
                Uri imageUri = findOrInsertMediaUri(this, new File(tempUri.getPath()));
                if (imageUri != null)  {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Fallback order when no activity handles the chooser: WallpaperHelper's
                        // own screen if it has one, otherwise the same direct write as
                        // setAsWallpaper.
                        if (WallpaperHelper.hasSetAsFallback()) {
                            WallpaperHelper.showSetAsFallback(Photogallery_1591515040_918cef6a05.this);
                        } else {
                            try {
                                if (wallpaperPath != "") {
                                    wallpaperPending = true;
                                    InputStream ins = getResources().getAssets().open(wallpaperPath);
                                    try {
                                        WallpaperManager.getInstance(Photogallery_1591515040_918cef6a05.this).setStream(ins);
                                    } finally {
                                        ins.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(Photogallery_1591515040_918cef6a05.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ignored) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI, for example EXTERNAL_CONTENT_URI with "42" appended for _ID 42.
     * With no row, a new one is inserted when the file exists and its URI returned; a missing file
     * yields null. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                        filePath
                }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else return null;
        }
    }

    private Uri saveImageForWallpaper(int position, boolean isWallpaper) {
        String fileName = "";
        String wallpaperPath = getPhotoPath(position);
        Uri imageUri = null;
        File imageFile = null;
        if (wallpaperPath != "") {
            Uri parsedPath = Uri.parse(wallpaperPath);
            if (parsedPath != null) {
                fileName = parsedPath.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
                // get the absolute file name and path
                File storageLocation;
                // FROYO and later use the public Pictures directory; older builds assemble the
                // same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Cute Bunny Wallpapers");
                } else {
                    storageLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Bunny Wallpapers");
                }
                // create the directory where the file will be written
                if (!storageLocation.exists()) {
                    // Also creates missing parent folders; if creation fails, the FileOutputStream
                    // in copyAssetToFile throws and the catch below handles it.
                    storageLocation.mkdirs();
                }
                String absolutePath = storageLocation.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUrl(absolutePath, fileName, fileExt);
                }
                if (absolutePath != null) {
                    imageUri = Uri.parse(absolutePath);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }
                // copy the asset to the target file
                if (imageFile != null) {
                    try {
                        // On an IOException the partial copy is deleted and the failure shown;
                        // the caller still receives the URI.
                        AssetFileDescriptor itemFd = getResources().getAssets().openFd(wallpaperPath);
                        copyAssetToFile(itemFd, imageFile);
                        // broadcast an intent for notifying applications like Gallery App
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }

    /**
     * Returns a unique file url in a directory with a given <em>baseName</em> and
     * <em>extension</em>. If a file already exists by the name, the name will be varied
     * by appending an incrementing number to the <em>baseName</em> like <em>baseName10</em>.
     */
    private static String buildUniqueFileUrl(String dir, String baseName, String extension) {
        String fullName = baseName + extension;
        File file = new File(dir, fullName);
        int n = 0;
        while (file.exists()) {
            fullName = baseName + String.valueOf(++n) + extension;
            file = new File(dir, fullName);
        }
        return "file://" + dir + File.separator + fullName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1; any IOException is
     * logged and rethrown so the caller can delete the partial file. Both streams are closed in
     * finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor itemFd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(itemFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            for(int read = 0; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }

        } catch(IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Fixed label reported to analytics for this screen type.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final void onItemClick(int position) {

        try {
            // Resolved by name at run time; if the class cannot be loaded the tap does nothing.
            Class<?> activityClass = Class.forName("com.ixlerel.dev19481.app776642.Photogallery_1591515040_918cef6a05_Content");
            final Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP clears any activities above an existing instance of the detail screen
            // instead of stacking another; the tapped position travels as index_position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ignored) {

        }
    }

    /**
     * Hears ACTION_WALLPAPER_CHANGED from any source but only reports success when this screen
     * raised wallpaperPending, then lowers the flag so one write yields one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Feeds the grid from the photo_index_files array; the item count equals that array's length
     * and each position maps to an asset path under the gallery folder, with ImageLoader returning
     * cached drawables or loading them through a callback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader thumbnailCache = null;
        Resources resources;
        int arrayResId = R.array.Photogallery_1591515040_918cef6a05_photo_index_files;
        String[] fileNames;

        private ItemClickListener listener;
        private int thumbWidth = 0;

        public PhotoAdapter(Context context, int width, ItemClickListener listener){
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(arrayResId);
            thumbWidth = width;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)  {
            // Uses the parent's inflater rather than the stored one; every holder gets the same
            // square width.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView, thumbWidth, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if(viewHolder != null && viewHolder.thumbnail != null) {
                String photoPath = "Photogallery_1591515040_918cef6a05" + "/" + "gallery_1" + "/" + fileNames[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(viewHolder.thumbnail, photoPath);
                // init tag to make it unique
                viewHolder.thumbnail.setTag(photoPath);
                // A non-null result is already cached, so it is shown at once and the tag cleared;
                // a null result leaves the tag set while imageLoadCallback, which holds the same
                // view and path, handles the image later.
                BitmapDrawable cachedImage = thumbnailCache.loadDrawable(photoPath, imageLoadCallback);
                if(cachedImage != null){
                    viewHolder.thumbnail.setImageDrawable(cachedImage);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount(){
            return fileNames.length;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int width, ItemClickListener itemListener)
            {
                super(itemView);

                listener = itemListener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one entry would appear in it.
                if (isWallpaperEnabled || isShareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null){
                    // Forces a width x width square regardless of the inflated layout's own size.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null)
                {
                    // Read at click time rather than stored at bind time, so the position matches
                    // the current data.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 select the
                // wallpaper and share branches in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (isWallpaperEnabled)
                    menu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (isShareEnabled)
                    menu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }
    }
}
