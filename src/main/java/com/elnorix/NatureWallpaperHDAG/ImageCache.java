/*
 * Keeps decoded asset bitmaps in one app-wide cache keyed by asset path. A hit returns the
 * drawable at once. A miss returns null, decodes the asset on a single background thread, caches
 * the result and posts it to the caller's ImageLoadCallback on the main thread. Decodes run one at
 * a time, in the order they were asked for.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ImageCache {
	private static ImageCache instance;

	private final Context context;

	/**
	 * Two misses for the same asset before the first decode finishes both decode, and the later
	 * put replaces the earlier entry.
	 */
	private final Executor decoder = Executors.newSingleThreadExecutor();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// holds at most an eighth of the heap, counted in bytes
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
	        (int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String asset, BitmapDrawable drawable) {
			// Each entry is counted in pixel bytes: a 1080×1920 ARGB_8888 bitmap counts 8,294,400.
			return drawable.getBitmap().getByteCount();
		}
	};

	private ImageCache(Context context) {
		this.context = context;
	}

	// one cache for the app
	public static synchronized ImageCache getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the instance, which starts with an empty cache.
		if (instance == null || instance.context != app) {
			instance = new ImageCache(app);
		}
		return instance;
	}

	// returns the cached drawable, or null and hands the asset to the callback once it is decoded
	public BitmapDrawable getDrawable(final String asset, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(asset);
		if (cached != null) {
			return cached;
		}
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap;
				try (InputStream in = context.getAssets().open(asset)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// A stream that does not decode gives null, so nothing is cached and the callback
				// never runs.
				if (bitmap == null) {
					return;
				}
				final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				cache.put(asset, drawable);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}
}
