/*
 * Finds the calling activity's position in the app's activity_000_classes array.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.content.Context;

import java.util.Arrays;

public final class IdResolver {
	// the index of the context's class among the app's activities, -1 when it is not there
	public static int resolve(Context context) {
		String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
		// Names are compared with getName(), so the entries must be full class names.
		return Arrays.asList(classes).indexOf(context.getClass().getName());
	}
}
