/*
 * Shows one full-size photo from the app's assets, decoded on the main thread, as the screen's
 * only view.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// shows the full photo at the "index_position" that the gallery hands on
public class Gallery57885_Content extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int position = getIntent().getIntExtra("index_position", 0);
		// An index past the end of the array throws here.
		String asset = "Gallery57885/gallery_0/" + getResources().getStringArray(R.array.Gallery57885_photo_files)[position];

		ImageView photo = new ImageView(this);
		try (InputStream in = getAssets().open(asset)) {
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(photo);
	}
}
