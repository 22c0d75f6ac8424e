/*
 * Receives the position of a clicked item, as an index.
 */
package com.elnorix.NatureWallpaperHDAG;

public interface ItemClickListener {
	void onItemClick(int position);
}
