/*
 * Gives fixed answers on how a wallpaper is set, and opens the system picker.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	// without a fallback, the gallery sets the wallpaper itself when no app takes "Set as"
	public static boolean hasFallback() {
		return false;
	}

	// opens the system's wallpaper picker
	public static void showFallback(Activity activity) {
		// startActivity throws ActivityNotFoundException when no app handles this action.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	// read only below Android 2.3
	public static boolean isChooserPreferred() {
		return false;
	}
}
