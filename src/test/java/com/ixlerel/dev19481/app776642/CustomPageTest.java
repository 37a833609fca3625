/*
 * Robolectric tests of a custom page screen that shows a bundled HTML page in a WebView. They call
 * the page's WebViewClient, WebChromeClient and download listener directly, then check what the
 * activity starts, shows or loads. JUnit builds a fresh instance for each test, so every test gets
 * its own activity from the field initialisers below. follow() asserts that the client takes a URL
 * away from the WebView and returns the intent that was started in its place.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

	private static final String PAGE = "file:///android_asset/Custompage_1591585645_6659353993/index.html";

	/**
	 * setupActivity takes the activity through its lifecycle up to resumed, so the WebView and its
	 * client already exist when the next fields read them.
	 */
	private Custompage_1591585645_6659353993 page = Robolectric.setupActivity(Custompage_1591585645_6659353993.class);
	private WebView webView = page.findViewById(R.id.webView1);
	private ShadowWebView shadowWebView = shadowOf(webView);
	private WebViewClient client = shadowWebView.getWebViewClient();

	private Intent follow(String url) {
		// A true result means the client handled the URL itself instead of letting the WebView
		// load it.
		assertTrue(client.shouldOverrideUrlLoading(webView, url));
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void loadsItsPage() {
		assertEquals(PAGE, shadowWebView.getLastLoadedUrl());
		assertEquals("About", page.getSupportActionBar().getTitle());
	}

	@Test
	public void linksOfOtherAppsOpenOutside() {
		// A tel link becomes an ACTION_DIAL intent that keeps the number as its scheme-specific
		// part.
		Intent dial = follow("tel:+15555550100");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		assertEquals("+15555550100", dial.getData().getSchemeSpecificPart());

		Intent mail = follow("mailto:bunnies@example.com");
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:bunnies@example.com", mail.getDataString());

		// An andromo link names an activity by its simple class name as the host. Its path,
		// "/more.html", arrives as the NAVIGATION_PAGE extra, in the form AppFlags.openAppLink
		// handles.
		Intent appLink = follow("andromo://Custompage_1591585645_6659353993/more.html");
		assertEquals(Custompage_1591585645_6659353993.class.getName(), appLink.getComponent().getClassName());
		assertEquals("/more.html", appLink.getStringExtra(TestSupport.PACKAGE + ".NAVIGATION_PAGE"));
	}

	@Test
	public void webLinkStaysInTheWebView() {
		// For an https link the client returns false, so the WebView loads the page itself and no
		// activity starts.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void linkThatNoAppOpensShowsAToast() {
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, which is the path that leads to the no-app toast.
		shadowOf(TestSupport.app()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "unknown:thing"));
		assertEquals(page.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());

		// An app link whose host names no class of the app shows a different toast, one that
		// quotes the URL.
		assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://NoSuchScreen"));
		assertEquals(page.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadErrorOfThePageOffersRetry() {
		// The page start is reported first, so the error that follows refers to the page's own
		// URL.
		client.onPageStarted(webView, PAGE, null);
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
		// An error on the page itself swaps the WebView to about:blank and shows a dialog, and the
		// dialog's positive button loads the page again.
		assertEquals("about:blank", shadowWebView.getLastLoadedUrl());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the click queued run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, shadowWebView.getLastLoadedUrl());
	}

	@Test
	public void loadErrorOfAnotherUrlIsIgnored() {
		client.onPageStarted(webView, PAGE, null);
		// An error on another resource, here a script, leaves the page loaded and shows no dialog.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/ad.js");
		assertEquals(PAGE, shadowWebView.getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refreshReloadsTheCurrentUrl() {
		client.onPageStarted(webView, "https://example.com/", null);
		// Refresh reloads the last real URL that started. The later about:blank does not count as
		// the current URL.
		client.onPageStarted(webView, "about:blank", null);
		shadowOf(page).clickMenuItem(R.id.refresh);
		assertEquals("https://example.com/", shadowWebView.getLastLoadedUrl());
	}

	@Test
	public void backWalksTheHistoryFirst() {
		// Two history entries give the WebView a page to go back to, so back is used up by a
		// single goBack instead of leaving the screen.
		shadowWebView.pushEntryToHistory(PAGE);
		shadowWebView.pushEntryToHistory("https://example.com/");
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowWebView.getGoBackInvocations());
	}

	@Test
	public void backAfterTheRendererDiedLeavesThePage() {
		// A crashed renderer is reported, and returning true means the page handled it. After
		// that, back finishes the activity.
		assertTrue(client.onRenderProcessGone(webView, new RenderProcessGoneDetail() {
			@Override
			public boolean didCrash() {
				return true;
			}

			@Override
			public int rendererPriorityAtExit() {
				return 0;
			}
		}));
		// Both the down and the up event are sent, as a real back press would send them.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void downloadOpensInAViewer() {
		// The download's URL and MIME type are handed to a viewer app, and nothing is stored.
		shadowWebView.getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/a.pdf", view.getDataString());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void geolocationIsDeniedWhileOff() {
		// answer[0] takes the allow flag and answer[1] records that the callback ran. allow starts
		// as true, so a missing call and a grant both fail the test.
		final boolean[] answer = {true, false};
		shadowWebView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				answer[0] = allow;
				answer[1] = true;
			}
		});
		assertTrue(answer[1]);
		assertFalse(answer[0]);
	}
}
