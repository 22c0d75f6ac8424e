/*
 * Gives every grid cell the same padding on all four sides, with the size set in dp.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float dp) {
		// Converts dp to pixels and halves the result: 4 dp at density 2 is 8 px, so each side
		// gets 4 px and neighbouring cells sit 8 px apart.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	// half the spacing on each side spaces neighbouring cells by the whole of it
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
