/*
 * Answers one setting with a constant, so nothing is read at run time.
 */
package com.elnorix.NatureWallpaperHDAG;

public final class WallpaperSupport {
	// this app offers "set as wallpaper"
	public static boolean isDisabled() {
		return false;
	}
}
