/*
 * Sets a non-null ad layout to GONE so that it takes no room on screen, and ignores a null one.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, and hides
 * the ad area.
 */
public final class AdBannerLoader {
	public static void load(Activity activity, LinearLayout adLayout) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
