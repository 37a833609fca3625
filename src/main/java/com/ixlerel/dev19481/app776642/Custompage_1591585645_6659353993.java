/*
 * Shows one web page in an activity's WebView and keeps its navigation, errors, permissions and
 * lifecycle in step. onCreate configures the WebView, attaches ViewClient and ChromeClient, then
 * loads a bundled asset page named by an intent extra, or else the saved state, or else a URL from
 * string resources. ViewClient decides per navigation whether the WebView loads a URL or an
 * external activity gets it, and shows a retry dialog when the current page fails. ChromeClient
 * stores a pending geolocation callback and origin in fields, which onRequestPermissionsResult
 * completes for request code 1. The fields currentUrl, loading and resumed link page callbacks to
 * the refresh menu item, the error dialog and the pause and resume calls.
 */
package com.ixlerel.dev19481.app776642;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev19481.app776642.ads.AdUnitIds;

import java.lang.reflect.InvocationTargetException;

public class Custompage_1591585645_6659353993 extends AndromoActivity
{
    int categoryIndex = -1;
    /**
     * Last URL whose load started, other than about:blank; null until the first page starts. Error
     * filtering, Retry and Refresh all use it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause, so the error dialog is only shown while the activity is
     * in the foreground.
     */
    private boolean resumed;
    private int unusedCode = -1;
    /**
     * Assigned in onCreateOptionsMenu and null before then, so every use checks for null first.
     */
    MenuItem refreshItem;
    /**
     * When true, the catch-all branch in handleUrlOverride takes every URL not matched by an
     * earlier scheme case, sms links included. When false, sms links go to launchUriWithApp and
     * the asset, about:blank and plain-URL branches can run.
     */
    private boolean handleSchemesInternally = true;
    /**
     * True from onPageStarted until onPageFinished, so a menu built mid-load still shows the
     * progress spinner.
     */
    private boolean loading = false;
    /**
     * While false, onCreate does not enable WebView geolocation and ChromeClient denies every
     * geolocation prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Callback and origin of a geolocation prompt waiting on the runtime permission dialog;
     * onRequestPermissionsResult resets both to null after answering.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Both location permissions are always requested together, under request code 1.
     */
    private static String [] locationPermissions = new String [] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * onRenderProcessGone can set this to null, which is why the lifecycle, key and menu handlers
     * check it before use.
     */
    WebView webView;

    private static ParentReachability parentReachability = new ParentReachability();

    @Override
    protected boolean isParentReachable()
    {
        return parentReachability.isReachable(this, "material");
    }

    @Override
    public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Custom Page";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Custompage_1591585645_6659353993_activity_title);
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
    protected void setContentView()
    {
        // The layout must contain webView1 and contentAdLayout, because onCreate looks both up.
        setContentView(R.layout.webview_main);
    }

    /**
     * Handles page loads, load errors and URL navigation
     */
    final class ViewClient extends WebViewClient
    {
		/**
		 * Last URL that handleUrlOverride accepted or tried to open externally; an about:blank
		 * navigation uses it to reopen or reload that target.
		 */
		String lastUrl = "";

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null; // Activity checks this object property
            }
            return true;
        }

        /**
         * Errors for other URLs, such as failed images or scripts, are ignored. The page is
         * replaced with about:blank, and onPageStarted leaves currentUrl unchanged for that URL,
         * so Retry reloads the page that actually failed.
         */
        private void handleLoadError(final WebView view, String errorUrl) {
            // Only react to errors of the current page itself
            if (currentUrl != null && currentUrl.equals(errorUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage_1591585645_6659353993.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		    // Skipping about:blank keeps currentUrl pointing at the real page after an error
		    // blanks the view.
		    if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            updateRefreshItem();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Removing the action view takes the spinner off the refresh item and restores its
            // normal icon.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.setActionView(refreshItem, (android.view.View) null);
            }
            // Flushes cookies from this load to persistent storage.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clears the whole back history once the blank page loads, so the back key leaves
                // the activity instead of returning to the blank or failed entries.
                view.clearHistory();
            }
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        	return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and the navigation is cancelled by returning true.
            if ((url != null) && (!url.equals(""))) {
                return handleUrlOverride(view, Uri.parse(url));
	        }
            else {
                lastUrl = url;
                return true;
    	    }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl());
        }


        /**
         * Returns true if an activity started. Any exception shows the given message as a toast,
         * unless messageResId is 0, and returns false. handleUrlOverride ignores this result and
         * returns true either way, so the WebView never loads these URLs.
         */
        private boolean launchIntentOrToast(String action, Uri uri, int messageResId) {
            lastUrl = uri.toString();
            try {
                Intent webIntent = new Intent(action, uri);
                startActivity(webIntent);
                return true;
            }
            catch (Exception e) {
                if (messageResId != 0) {
                    Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Works like launchIntentOrToast, but the intent comes from AppFlags.buildIntent and any
         * failure shows the same fixed message.
         */
        private boolean launchUriWithApp(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = AppFlags.buildIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * The return value follows the WebViewClient contract: true means the app handled the URL
         * and the WebView does nothing, false lets the WebView load it. The checks run in order,
         * so app links win over every scheme case.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean ret;
            boolean failedToOpen = false;

            ret = false;

            if (UriUtils.isAppLink(uri)) {
                if (!AppFlags.openAppLink(Custompage_1591585645_6659353993.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                ret = true;
            } else if ("tel".equals(scheme)) {
                // A tel link is rewritten to a dial URI and sent with ACTION_DIAL, which opens the
                // dialer without placing the call.
                launchIntentOrToast("android.intent.action.DIAL", UriConverter.normalize(UriUtils.toDialUri(uri)), R.string.dialer_not_available);
                ret = true;
            } else if (!handleSchemesInternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriWithApp(UriConverter.normalize(uri), scheme);
                ret = true;
            } else if ("mailto".equals(scheme)) {
                launchIntentOrToast("android.intent.action.VIEW", UriConverter.normalize(uri), R.string.no_email_clients_configured);
                ret = true;
            } else if ("geo".equals(scheme)) {
                launchIntentOrToast("android.intent.action.VIEW", UriConverter.normalize(uri), R.string.no_app_found_to_open_map_location);
                ret = true;
            } else if ("market".equals(scheme)) {
                launchIntentOrToast("android.intent.action.VIEW", UriConverter.normalize(uri), R.string.no_app_found_to_open_market_link);
                ret = true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentOrToast("android.intent.action.VIEW", UriConverter.normalize(uri), R.string.no_app_found_to_open_url);
                ret = true;
            } else if (handleSchemesInternally) {
                boolean opened = false;
                Uri convertedUri = null;
                String convertedUrl = null;
                try {
                    // URLs that UriUtils marks for the WebView return false right away, so the
                    // WebView loads them itself.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = url;
                        return false;
                    }
                    convertedUri = UriConverter.normalize(uri);
                    convertedUrl = convertedUri.toString();
                    // A missing handler is caught here, so its toast shows but opened is still
                    // set. Any other exception skips to the outer catch and leaves opened false.
                    try {
                        AppFlags.openUrl(view.getContext(), convertedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = convertedUrl;
                    opened = true;
                } catch (Exception ignored) {
                }
                ret = true;
                // The fallback toast names the most specific URL available: the converted one if
                // normalizing succeeded, otherwise the original.
                if (!opened) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.trimDisplayUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                    } else if (convertedUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(convertedUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = convertedUrl;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // This asset URL is left for the WebView to load.
                ret = false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // An about:blank navigation means the last target should be retried. For example,
                // if lastUrl is "geo:0,0", its scheme is in the list, so the recursive call
                // reaches the geo branch and relaunches the map intent. Any other lastUrl is
                // loaded in the WebView.
                Uri goBackUri = Uri.parse(lastUrl);
                if (goBackUri != null) {
                    String s = goBackUri.getScheme();
                    if ("andromo".equals(s)
                            || "tel".equals(s)
                            || "mailto".equals(s)
                            || "geo".equals(s)
                            || "market".equals(s)
                            || "vnd.youtube".equals(s)
                            || "sms".equals(s)
                            || "smsto".equals(s)) {
                        failedToOpen = true;
                    }
                }
                if (failedToOpen) {
                    handleUrlOverride(view, goBackUri);
                    ret = true;
                } else {
                    view.loadUrl(lastUrl);
                    ret = true;
                }
            } else {
                // Ordinary URL: it is recorded and the WebView loads it by itself.
                lastUrl = url;
                ret = false;
            }
            return ret;
        }
    }

    /**
     * Handles database quota and geolocation permission prompts
     */
    final class ChromeClient extends WebChromeClient
    {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB receives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin,
                final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Runs when either location permission is missing; the callback is stored so the
                // permission result can answer the page later.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage_1591585645_6659353993.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(Custompage_1591585645_6659353993.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    geoCallback = callback;
                    geoOrigin = origin;

                    // If Android advises an explanation, a dialog shows first. OK requests the
                    // permissions, while Cancel or dismissing the dialog denies the prompt through
                    // the stored callback.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1591585645_6659353993.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1591585645_6659353993.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        final DialogInterface.OnClickListener permListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage_1591585645_6659353993.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new  DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        String requestText = getString(R.string.location_permission_request);
                        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Custompage_1591585645_6659353993.this)
                                .setMessage(requestText)
                                .setPositiveButton(android.R.string.ok, permListener)
                                .setNegativeButton(android.R.string.cancel, permListener);
                        dialog.setOnCancelListener(cancelListener);
                        dialog.create().show();
                    } else {
                        // No explanation is needed, so the system permission dialog is requested
                        // directly.
                        ActivityCompat.requestPermissions(Custompage_1591585645_6659353993.this, locationPermissions, 1);
                    }
                } else {
                    // Both permissions are already granted, so access is allowed; passing false
                    // for retain means WebView does not remember the decision.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // -1 means the category index has not been looked up yet.
        if (categoryIndex == -1) {
            categoryIndex = GalleryIndexer.getCategoryIndex(this);
        }
        setToolbarTitle(R.string.Custompage_1591585645_6659353993_activity_title);

        // The sync manager must exist before the getInstance calls in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);
        
        webView = findViewById(R.id.webView1);
        // Both clients are attached before any URL loads, so the first page already goes through
        // their callbacks.
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new ViewClient());
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data directory, built from its package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets secure pages load some insecure subresources instead of
            // blocking them all.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Third-party cookies must be enabled per WebView on these versions.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Hides the on-screen zoom buttons, while pinch zoom still follows zoomEnabled.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download first tries ACTION_VIEW with the URL and its MIME type; if no activity
        // accepts it, AppFlags.openUrl receives the bare URL.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype,
                                 long contentLength) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    AppFlags.openUrl(Custompage_1591585645_6659353993.this.webView.getContext(), url);
                }
            }
        });

        // Load priority: the navigation extra, then saved state, then the default URL. An extra
        // such as "/page.html" is appended to this page's asset folder path. A non-empty extra
        // wins even when saved state exists.
        String navigationPage = "";
        Intent intent = this.getIntent();

        if(intent != null) {
            navigationPage = intent.getStringExtra("com.ixlerel.dev19481.app776642.NAVIGATION_PAGE");
        }

        if(navigationPage != null && !navigationPage.equals("")) {
            String url = "file:///android_asset/Custompage_1591585645_6659353993" + navigationPage;
            webView.loadUrl(url);
        }
        else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        }
        else {
            String url = getString(R.string.Custompage_1591585645_6659353993_webview_content);
            webView.loadUrl(url);
        }
        
        // onDelayedAdLoad repeats this ad load into the same layout.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Saves the WebView history into the bundle that onCreate later passes to
            // restoreState.
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending geolocation prompt is handled here; every other
        // result goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean accessGranted = false;

            // Access counts as granted only if every result is granted. An empty array, as from an
            // interrupted request, leaves it denied.
            if (grantResults.length > 0) {
                accessGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        accessGranted = false;
                        break;
                    }
                }
            }

            geoCallback.invoke(geoOrigin, accessGranted, false);
            // Clearing the pending prompt stops a later result from invoking a callback that was
            // already answered.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	protected final void updateRefreshItem() {
	    if (refreshItem != null) {
            // Swaps the refresh icon for a progress view, which onPageFinished removes again.
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key steps through the WebView's history first and leaves the activity only when
        // there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // If a page is already loading when the menu is built, the spinner is shown at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
        case R.id.refresh:
            if (this.webView != null) {
                // Reloading currentUrl rather than calling reload means Refresh after an error
                // loads the failed page instead of the blank one.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, so any failure to find or call the method does
        // nothing.
        this.invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        // Restarts the cookie syncing that onPause stopped.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
    }

    private void invokeWebViewMethod(String name) {
        if (this.webView != null) {
            try {
                // getMethod with no parameter types only finds public no-argument methods. The
                // three caught exceptions are ignored, so a missing or failing method leaves the
                // WebView unchanged.
                WebView.class.getMethod(name).invoke(this.webView);
            } catch (IllegalAccessException e) {
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
}
