/*
 * Base screen for the app's activities. onCreate has the subclass inflate its layout through the
 * abstract setContentView(). Then, when isToolbarEnabled() is true, it makes the layout's
 * R.id.toolbar the action bar and shows Up only if isParentReachable() is true. Pressing Up
 * finishes the activity rather than starting a parent screen. ParentHelper can derive reachability
 * from getParentClassNamesArray.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public abstract class AndromoActivity extends AppCompatActivity {

	public static class ParentHelper {
		// a parent screen exists when a class named in the activity's parent array loads and is
		// not the activity's own
		public boolean isReachable(AndromoActivity activity, String style) {
			// The style argument is not read, and an empty array gives false.
			for (String name : activity.getParentClassNamesArray()) {
				try {
					if (Class.forName(name) != activity.getClass()) {
						return true;
					}
				} catch (ClassNotFoundException e) {
				}
			}
			return false;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before findViewById below, which searches the layout this call sets.
		setContentView();

		// the layout's toolbar takes the action bar's place
		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	// the action bar is the toolbar, so the activity's title is shown on it
	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	// a hook for an ad load that comes later than onCreate
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up returns to the parent screen
		if (item.getItemId() == android.R.id.home) {
			// The previous activity in the task comes back, whatever the parent array names.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
