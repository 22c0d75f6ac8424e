/*
 * Puts a decoded image into an ImageView only while the view's tag still names the asset that was
 * requested.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageLoadCallback {
	private final ImageView view;

	private final String asset;

	public ImageLoadCallback(ImageView view, String asset) {
		this.view = view;
		this.asset = asset;
	}

	// a recycled view that now names another asset keeps its own image
	public void onImageLoaded(BitmapDrawable drawable) {
		if (asset.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// Clearing the tag marks the view as done, since a null tag never equals an asset.
			view.setTag(null);
		}
	}
}
