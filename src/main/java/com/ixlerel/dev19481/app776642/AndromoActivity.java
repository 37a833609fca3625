package com.ixlerel.dev19481.app776642;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: sets the layout, the toolbar as action bar with Up to the home, and
 * the detail style of detail screens.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether an activity is one of the home's entries, the screens Up leads home from.
	 */
	public static class ParentReachability {
		public boolean isReachable(AndromoActivity activity, String style) {
			return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
		}
	}

	protected boolean isParentReachable() { return false; }

	public abstract String[] getParentClassNamesArray();

	protected boolean getHandleCustomWindowColor() { return false; }

	protected String getActivityTypeForAnalytics() { return null; }

	protected String getActivityTitleForAnalytics() { return null; }

	protected boolean isDetailActivity() { return false; }

	protected boolean isToolbarEnabled() { return true; }

	/**
	 * Sets this screen's layout, which holds the toolbar R.id.toolbar when isToolbarEnabled().
	 */
	protected abstract void setContentView();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called by an ad network that loads its ads late; screens with a banner load it again here.
	 */
	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
