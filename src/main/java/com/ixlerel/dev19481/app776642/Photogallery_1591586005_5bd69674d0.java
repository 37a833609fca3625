/*
 * Shows photos bundled in the app's assets as a scrolling grid, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter reads
 * one string array of asset file names and binds square thumbnails through ImageLoader, while the
 * activity looks up the same position in a second array to get the full asset path.
 * PhotoViewHolder builds the context menu with the adapter position as the item id and the action
 * as the group id, and onContextItemSelected decodes both. The wallpaper path checks the storage
 * permission, copies the asset into the public Pictures folder, finds or creates its MediaStore
 * entry and offers a "set as" chooser. If that fails it streams the asset straight into
 * WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver, which is
 * registered in onCreate and unregistered in onDestroy and shows a success toast when that direct
 * path changes the wallpaper.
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

public class Photogallery_1591586005_5bd69674d0 extends AndromoActivity implements ItemClickListener
{
    /**
     * Static so that the static nested PhotoViewHolder can read it when deciding which menu
     * entries to add; it is evaluated once when the class loads.
     */
    private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * One checker is shared by every instance of this activity.
     */
    private static ParentReachability parentChecker = new ParentReachability();

    PhotoAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate fills it from GalleryIndexer only in that case.
     */
    int categoryIndex = -1;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so the result
     * handler can finish the wallpaper action for the same photo.
     */
    private int pendingPosition;
    private int selectedPosition = -1;
    /**
     * True only while a direct WallpaperManager.setStream call is in progress or awaiting its
     * broadcast, so WallpaperReceiver only toasts for changes made that way. The chooser path
     * never sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * A single instance is kept so that the receiver registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Square thumbnail edge in pixels and number of grid columns, both worked out in onCreate from
     * the display size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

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
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1591586005_5bd69674d0_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered before the UI is built so a wallpaper change started from this screen is
        // always caught; onDestroy unregisters it.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (categoryIndex == -1)
        {
            categoryIndex = GalleryIndexer.getCategoryIndex(this);
        }

        setToolbarTitle(R.string.Photogallery_1591586005_5bd69674d0_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Size thumbnails so that about three fit across the smaller screen side
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, rounds the column count up so the columns
            // cover the width, then recomputes the width so they fill it. For 1000x1600: min(333,
            // 533) = 333, 1000/333 = 3, 3 < 3.003 so 4 columns, and 1000/4 = 250 px. For
            // 1080x1920: 360, exactly 3 columns of 360 px.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;

            // Integer division truncates, so comparing with the exact quotient detects a remainder
            // and turns the floor into a ceiling.
            if (spanCount < display.getWidth() / (double) columnWidth)
            {
                spanCount += 1;
            }

            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final column width as the square thumbnail size and this
            // activity as its click listener, which routes taps to onItemClick.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1)
            {
                // Spacing is only added in grid mode; list mode gets no decoration.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the content ad into its own layout slot; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver when the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // RecyclerView reports -1 (NO_POSITION) for a holder that is not bound; such items go to
        // the superclass.
        // The item id carries the adapter position and the group id carries the action (1
        // wallpaper, 3 share), as set in PhotoViewHolder.onCreateContextMenu.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
        // Group 2 is accepted and consumed without any action; unknown groups go to the
        // superclass.
        switch (item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled)
                {
                    // Request code and position are stored before any request, because the
                    // permission result comes back later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        // When the user has denied before, a dialog explains the need first. Both
                        // buttons share one listener and only the positive button triggers the
                        // request, so Cancel ends the wallpaper action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                    {
                                        ActivityCompat.requestPermissions(Photogallery_1591586005_5bd69674d0.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, okClick)
                                    .setNegativeButton(android.R.string.cancel, okClick)
                                    .create();
                            dialog.show();
                        }
                        else
                        {
                            // The literal 2 matches permissionRequestCode and the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    }
                    else
                    {
                        // Permission already held, so the wallpaper is set at once without a round
                        // trip.
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled)
                {
                    Intent shareIntent = null;
                    if (shareEnabled)
                    {
                        // Create and start the chooser
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is fixed to image/jpeg whatever the asset's extension.
                        shareIntent.setType("image/jpeg");

                        String pathToPhoto = getPhotoPath(position);
                        if (pathToPhoto != "")
                        {
                            // The photo is shared as a content URI formed from the asset-provider
                            // authority plus the asset path from getPhotoPath, so receiving apps
                            // read it through that provider rather than a file.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.ixlerel.dev19481.app776642.provider.FileAssetProvider/"
                                            + pathToPhoto));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else
                        {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                // An empty result array (a cancelled request) or a denial leaves the wallpaper
                // unset without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a position to an asset path, or returns "" for an empty array entry. For example, entry
     * "photo.jpg" becomes "Photogallery_1591586005_5bd69674d0/gallery_2/photo.jpg". The position
     * comes from the adapter, which counts a different array, so both arrays must have the same
     * length and order; an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position)
    {
        String pathToPhoto = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1591586005_5bd69674d0_photo_files);
        if (!"".equals(photoFiles[position]))
        {
            // Manually add Assets path with trailing slash to
            // array entry for each photo item.
            pathToPhoto = "Photogallery_1591586005_5bd69674d0/gallery_2/" + photoFiles[position];
        }
        return pathToPhoto;
    }

    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            // On GINGERBREAD and later, or when WallpaperHelper reports support, the "set as"
            // chooser route is used; only older devices without it stream the asset into
            // WallpaperManager directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsIntent())
            {
                setWallpaperOrChooser(position);
            }
            else
            {
                String pathToPhoto = getPhotoPath(position);
                if (pathToPhoto != "")
                {
                    try
                    {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it causes
                        // produces the success toast; cleared again if reading the asset fails.
                        wallpaperPending = true;
                        AssetManager assets = getResources().getAssets();
                        InputStream is = assets.open(pathToPhoto);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into public storage as a "wallpaper" file, resolves a MediaStore URI for it
     * and offers an ACTION_ATTACH_DATA chooser so the user picks the app that applies it. When no
     * app can handle the chooser, it uses WallpaperHelper's fallback or, without one, streams the
     * asset into WallpaperManager the same way as setAsWallpaper.
     */
    private void setWallpaperOrChooser(int position)
    {
        if (wallpaperEnabled)
        {
            String pathToPhoto = getPhotoPath(position);
            if (pathToPhoto != "")
            {
                Uri wallpaperUri = copyPhotoToPictures(position, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(wallpaperUri.getPath()));
                // A null URI means the copied file is neither indexed nor present on disk, and
                // then nothing is launched.
                if (mediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app needs these grants to open the MediaStore URI passed as
                    // data.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        getActivityTitleForAnalytics();
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        if (WallpaperHelper.hasSetAsFallback())
                        {
                            WallpaperHelper.showSetAsFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (pathToPhoto != "")
                                {
                                    try
                                    {
                                        wallpaperPending = true;
                                        AssetManager assets = getResources().getAssets();
                                        InputStream is = assets.open(pathToPhoto);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ioex)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image's MediaStore row by its absolute path in the DATA column and builds a
     * content URI from the row id. If no row exists but the file does, it inserts a row with just
     * the path and returns the new URI. It returns null when neither holds, and the cursor is
     * closed in every case.
     */
    private static Uri findMediaUri(Context context, File file)
    {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }
                , MediaStore.MediaColumns.DATA + "=? ", new String[] { path }, null);
        Uri result = null;
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return result;
    }

    private Uri copyPhotoToPictures(int photoIndex, boolean copyAsWallpaper)
    {
        String pathToPhoto = getPhotoPath(photoIndex);
        Uri targetUri = null;

        if (pathToPhoto != "")
        {
            Uri sourceUri = Uri.parse(pathToPhoto);
            if (sourceUri != null)
            {
                File targetFile = null;
                String fileName = sourceUri.getLastPathSegment();
                // The asset name must contain a dot here, since lastIndexOf returns -1 otherwise
                // and substring(-1) throws.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (copyAsWallpaper)
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                    else
                    {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File picturesFolder;
                // FROYO added getExternalStoragePublicDirectory; older releases build the same
                // Pictures path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Cute Bunny Wallpapers");
                }
                else
                {
                    picturesFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Cute Bunny Wallpapers");
                }
                if (!picturesFolder.exists())
                {
                    picturesFolder.mkdirs();
                }
                String path = picturesFolder.getAbsolutePath();
                if (path != null)
                {
                    path = buildUniqueFilePath(path, fileName, fileExt);
                }
                if (path != null)
                {
                    targetUri = Uri.parse(path);
                    if (targetUri != null)
                    {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null)
                {
                    try
                    {
                        // openFd throws an IOException for assets stored compressed in the
                        // package; that lands in the catch below like any other copy failure.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(pathToPhoto);
                        copyStream(fd, targetFile);
                        // The scan broadcast gets the new file indexed so gallery apps and
                        // findMediaUri can see it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(scanIntent);
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                        // Removes a partly written file so a broken copy is not left in the
                        // Pictures folder.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return targetUri;
    }

    private static String buildUniqueFilePath(String directoryPath, String baseName, String fileExt)
    {
        String fileName = baseName + fileExt;
        File file = new File(directoryPath, fileName);
        int count = 0;

        while (file.exists())
        {
            count++;
            fileName = baseName + count + fileExt;
            file = new File(directoryPath, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies the asset through an 8 KB buffer until read returns -1, closing both streams in
     * finally. Errors are logged and rethrown so copyPhotoToPictures can delete the target and
     * report failure.
     */
    private static void copyStream(AssetFileDescriptor fd, File targetFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int len = 0;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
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
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Opens the detail activity, loaded by class name, with the tapped position in the
     * "index_position" extra. CLEAR_TOP reuses an existing instance above this one in the back
     * stack. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position)
    {
        try
        {
            Class contentClass = Class.forName("com.ixlerel.dev19481.app776642.Photogallery_1591586005_5bd69674d0_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    /**
     * Static nested adapter with no reference to the activity, so everything it needs is passed in
     * its constructor. The item count is the length of the index-files array, which is separate
     * from the array getPhotoPath reads.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;
        int photoArrayResId = R.array.Photogallery_1591586005_5bd69674d0_photo_index_files;
        private ItemClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with the parent but without attaching lets the RecyclerView's layout
            // params apply while leaving attachment to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener)
            {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The long-press menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Forces a square thumbnailSize x thumbnailSize box, so every cell has the
                    // same size, which setHasFixedSize in onCreate goes along with.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a holder that is
                    // not bound; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes each entry's item id and the group ids 1 and 3 name the
                // action, which is how onContextItemSelected knows both without a ContextMenuInfo.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition)
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null) return;
            if (viewHolder.thumbnail != null)
            {
                // The thumbnail uses the same asset folder as getPhotoPath but reads file names
                // from the index-files array.
                String pathToPhoto = "Photogallery_1591586005_5bd69674d0/gallery_2/" + photoFiles[listPosition];
                ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, pathToPhoto);
                // The path is stored as the view's tag while a load may be pending. When
                // loadDrawable returns a drawable at once, it is applied here and the tag cleared;
                // otherwise the callback, given the view and path, receives the result later.
                viewHolder.thumbnail.setTag(pathToPhoto);
                BitmapDrawable result = imageLoader.loadDrawable(pathToPhoto, callback);
                if (result != null)
                {
                    viewHolder.thumbnail.setImageDrawable(result);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Changes not made through the direct setStream path leave the flag false and produce
            // no toast; clearing it makes one change give only one toast.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
