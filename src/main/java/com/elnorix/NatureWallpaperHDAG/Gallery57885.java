/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as the wallpaper or share it. onCreate sizes square columns from the display and attaches a
 * PhotoAdapter. Its view holders send taps to onItemClick, which opens the detail activity, and
 * long-press menu picks to onContextItemSelected, where the menu item id carries the adapter
 * position and the group id chooses the action. Setting a wallpaper first needs storage write
 * permission. It then either streams the asset into WallpaperManager or copies it into the public
 * Pictures folder, looks up its MediaStore URI and offers an ACTION_ATTACH_DATA chooser. A
 * receiver registered in onCreate watches for wallpaper changes and shows a success toast when
 * wallpaperPending was set by a direct set.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery57885 extends AndromoActivity implements ItemClickListener {
	/**
	 * -1 means not yet resolved; onCreate replaces it with IdResolver.resolve only while it still
	 * holds -1.
	 */
	int sourceId = -1;

	private int selectedIndex = -1;

	protected RecyclerView recyclerView;

	PhotoAdapter adapter;

	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Set to true just before a direct WallpaperManager.setStream call and reset on IOException,
	 * so the receiver toasts only for wallpaper changes this activity started, and only once per
	 * set.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Holds the position picked in the context menu so onRequestPermissionsResult can set that
	 * photo after the permission dialog returns.
	 */
	private int pendingPosition;

	// permission request code required to set the wallpaper
	int permissionRequestCode;

	// indicates if setting the wallpaper is available
	private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();

	// indicates if sharing is available
	private static boolean canShare = true;

	/**
	 * Column width and count are computed in onCreate; layoutMode 1 gives a grid with spacing,
	 * while 0 and any other value give a single linear list.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	private int layoutMode = 1;

	/**
	 * Fires on every ACTION_WALLPAPER_CHANGED broadcast but acts only while a direct set is
	 * pending, then clears the flag.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Shared by all instances and used only by isParentReachable.
	 */
	private static AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();

	/**
	 * Item count is the length of the thumbnail name array; each bound view asks ImageCache for
	 * the thumbnail by its asset path.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;

		private final LayoutInflater inflater;

		String[] photoFiles;

		Resources resources;

		/**
		 * Thumbnail file names; getPhotoPath reads the full-size names from
		 * Gallery57885_photo_files at the same position, so both arrays must list photos in the
		 * same order.
		 */
		int photoIndexArrayRes = R.array.Gallery57885_photo_index_files;

		private ItemClickListener itemClickListener;

		/**
		 * Side length in pixels of each square thumbnail, which onCreate sets to the column width.
		 */
		private int thumbnailSize;

		/**
		 * Registers itself for clicks and, when wallpaper or sharing is enabled, for context menus
		 * on the whole entry view.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		        View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private ItemClickListener clickListener;

			public PhotoViewHolder(View view, int size, ItemClickListener listener) {
				super(view);
				this.clickListener = listener;
				view.setOnClickListener(this);

				// With both actions disabled no context menu listener is set, so a long press
				// shows nothing.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}

				// cache the view holder's thumbnail view
				thumbnail = view.findViewById(R.id.thumbnail);

				// size each thumbnail as a square
				if (thumbnail != null) {
					// Width and height are both the column width, giving a square cell that fills
					// one column.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// The position is read when the click happens, not captured at bind time, so
					// it follows later changes in the list.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The menu item id is set to this position and the group id to 1 for wallpaper or
				// 3 for share; onContextItemSelected decodes both.
				int position = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		// constructor
		public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);

			// initialize the photoFiles array with photo index references
			resources = context.getResources();
			// Read once here, so the item count stays fixed for this adapter's lifetime.
			photoFiles = resources.getStringArray(photoIndexArrayRes);
			thumbnailSize = thumbSize;
			this.itemClickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			if (photoHolder != null && photoHolder.thumbnail != null) {
				// Asset paths are relative to the assets root and use the same folder prefix as
				// getPhotoPath.
				String asset = "Gallery57885/gallery_0/" + photoFiles[i];

				// use the asset path as an identifier
				ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, asset);

				// tag the image view with the asset it should show
				photoHolder.thumbnail.setTag(asset);

				// try to retrieve the drawable from the cache
				BitmapDrawable bitmap = imageCache.getDrawable(asset, callback);

				// On a null result the tag stays on the view and the image is left to the callback
				// passed with the asset path.
				if (bitmap != null) {
					// the drawable was cached, so set the image directly
					photoHolder.thumbnail.setImageDrawable(bitmap);

					// remove the image view's tag
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// attachToRoot is false because the RecyclerView adds item views itself.
			View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(photoView, thumbnailSize, itemClickListener);
		}

	}

	// find the canonical media path for the file
	private static Uri findMediaUri(Context context, File file) {
		// The absolute path is matched against the MediaStore DATA column to find an existing row.
		String path = file.getAbsolutePath();

		Cursor cursor = context
		        .getContentResolver()
		        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			// Null when neither a row nor the file exists, which makes openSetAsChooser skip the
			// chooser.
			return null;
		} finally {
			// Closing in finally covers every return path, including the ones inside the try.
			if (cursor != null) cursor.close();
		}
	}

	// find an unused file name in the base path from a prefix and suffix
	private static String uniqueFileName(String basePath, String prefix, String suffix) {
		// With prefix "wallpaper" and suffix ".jpg" it tries wallpaper.jpg, then wallpaper1.jpg,
		// wallpaper2.jpg and so on until a name is free.
		String fileName = prefix + suffix;

		File f = new File(basePath, fileName);
		int i = 0;
		while (f.exists()) {
			i++;
			fileName = prefix + i + suffix;
			f = new File(basePath, fileName);
		}
		return "file://" + basePath + File.separator + fileName;
	}

	// copy from asset to external storage
	private static void copyAsset(AssetFileDescriptor assetFd, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			// copy the asset
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so copyAssetToPictures can delete the partly written destination.
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// copy an asset to external storage and return the image uri
	private Uri copyAssetToPictures(int position, final boolean asWallpaper) {

		// Asset path of the full-size image, not the thumbnail.
		String asset = getPhotoPath(position);

		if (asset != "") {
			Uri fromUri = Uri.parse(asset);
			if (fromUri != null) {
				// For the asset Gallery57885/gallery_0/lake.jpg the last segment is lake.jpg and
				// the suffix is .jpg; as a wallpaper it is saved as wallpaper.jpg, or
				// wallpaper1.jpg if that name is taken.
				String prefix = fromUri.getLastPathSegment();
				String suffix = prefix.substring(prefix.lastIndexOf("."));

				// wallpaper images are named "wallpaper", others keep the asset's name
				if (asWallpaper) {
					if (prefix != null && !"".equals(prefix)) {
						suffix = prefix.substring(prefix.lastIndexOf("."));
						prefix = "wallpaper";
					}
					else {
						// fall back to a wallpaper.jpg file name
						prefix = "wallpaper";
						suffix = ".jpg";
					}
				}
				else if (prefix == null || "".equals(prefix)) {
					// fall back to an image.jpg file name
					prefix = "image";
					suffix = ".jpg";
				}

				File dstPictures;

				// Public directory lookup exists from FROYO on; older releases build the same
				// Pictures subfolder path under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dstPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nature Wallpaper HD..");
				}
				else {
					dstPictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nature Wallpaper HD..");
				}

				// if the pictures directory doesn't exist, create it
				if (!dstPictures.exists()) {
					dstPictures.mkdirs();
				}

				String dstPath = dstPictures.getAbsolutePath();

				// get a unique file name to avoid conflicts
				if (dstPath != null) {
					// A fresh name keeps earlier copies from being overwritten.
					dstPath = uniqueFileName(dstPath, prefix, suffix);
				}

				// create the URI and File objects
				Uri dstUri = null;
				File dstFile = null;
				if (dstPath != null) {
					dstUri = Uri.parse(dstPath);
					if (dstUri != null) {
						dstFile = new File(dstUri.getPath());
					}
				}

				// perform the copy of the file
				if (dstFile != null) {
					try {
						// openFd throws an IOException subclass for assets stored compressed, so
						// such assets end in the catch below and give a null URI.
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(asset);
						copyAsset(assetFd, dstFile);
						// Asks the media scanner to index the new file so it appears in galleries
						// and MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
					} catch (IOException e) {
						e.printStackTrace();
						// a failed copy leaves no partial file and gives no URI
						dstFile.delete();
						dstUri = null;
					}
				}
				return dstUri;
			}
		}
		return null;
	}

	// get the photo path for the specified position
	private String getPhotoPath(int position) {
		// Full-size asset names; the position is the same adapter position used for the
		// thumbnails.
		String[] assets = getResources().getStringArray(R.array.Gallery57885_photo_files);

		if (assets[position] != "") {
			return "Gallery57885/gallery_0/" + assets[position];
		}
		else {
			return "";
		}
	}

	// create an image file from an asset and set it as the wallpaper
	private void openSetAsChooser(int position) {
		if (canSetWallpaper) {
			// get the path at the index
			String asset = getPhotoPath(position);

			if (asset != "") {
				// copy the asset to the Pictures directory
				Uri dstUri = copyAssetToPictures(position, canSetWallpaper);
				if (dstUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				// Get and return the canonical media path
				Uri setAsUri = findMediaUri(this, new File(dstUri.getPath()));
				if (setAsUri != null) {
					// create and show the chooser
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(setAsUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					// Lets the app chosen in the chooser open the content URI.
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));

					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					// If no activity can handle the chooser, WallpaperHelper's fallback is shown
					// when one exists; otherwise control drops to the direct set below.
					try {
						startActivity(chooser);
						return;
					} catch (ActivityNotFoundException e) {
						// couldn't find an activity for the chooser
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
					}

					// set the wallpaper directly through the wallpaper manager
					try {
						if (asset != "") {
							try {
								// The flag is set before setStream so the wallpaper-changed
								// broadcast that follows is recognised by the receiver.
								wallpaperPending = true;
								InputStream in = getResources().getAssets().open(asset);
								WallpaperManager wm = WallpaperManager.getInstance(this);
								try {
									wm.setStream(in);
								} finally {
									in.close();
								}
								getActivityTitleForAnalytics();
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException e) {
						// ignored
					}
				}
			}
		}
	}

	// set the photo at the position as the wallpaper
	private void setWallpaper(final int position) {
		if (canSetWallpaper) {
			// Before GINGERBREAD, and unless WallpaperHelper prefers the chooser, the asset is
			// streamed straight to WallpaperManager; otherwise the copy-and-chooser path is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
				// get the path at the index
				String asset = getPhotoPath(position);

				if (asset != "") {
					// open the asset as an input stream
					try {
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(asset);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(in);
						} finally {
							// The stream is closed whether setStream succeeds or throws.
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Clearing the flag on failure keeps a later, unrelated wallpaper change
						// from showing the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				openSetAsChooser(position);
			}
		}
	}

	@Override
	public final void onItemClick(int position) {
		// create the intent
		Class<?> detailClass;
		try {
			// The detail activity is looked up by name; if the class is missing the click does
			// nothing.
			detailClass = Class.forName("com.elnorix.NatureWallpaperHDAG.Gallery57885_Content");
			Intent detailIntent = new Intent(this, detailClass);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the tapped position under the "index_position" extra.
			detailIntent.putExtra("index_position", position);

			// start the detail activity
			ActivityLauncher.start(this, detailIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery57885_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability of the parent is checked through the shared helper with the "material" key.
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id is the adapter position stored in onCreateContextMenu; NO_POSITION items go
		// straight to the superclass.
		int position = item.getItemId();

		if (position != RecyclerView.NO_POSITION) {
			int group = item.getGroupId();

			switch (group) {
			case 1:
				// set wallpaper
				if (canSetWallpaper) {
					// Code 2 matches the case handled in onRequestPermissionsResult, and the
					// position is saved before any dialog appears.
					permissionRequestCode = 2;
					pendingPosition = position;
					// if the permission has not been granted
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// if the user has previously denied the permission request, show the rationale
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Only the positive button requests the permission; cancel
									// ends the flow without setting anything.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery57885.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
									}
								}
							};

							AlertDialog.Builder builder = new AlertDialog.Builder(this);

							builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
							AlertDialog dialog = builder.create();
							dialog.show();
						}
						else {
							// request the permission
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
					else {
						// the permission has already been granted, call the callback
						this.setWallpaper(position);
					}
				}
				// Groups 1 to 3 return true even when their action is disabled, so the superclass
				// never sees them.
				return true;
			case 2:
				return true;
			case 3:
				// share
				if (canShare) {
					// attempt to create a share intent
					Intent shareIntent;
					if (canShare) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						String asset = this.getPhotoPath(position);
						if (asset != "") {
							// The shared stream is a content URI made of the provider authority
							// followed by the asset path, sent as image/jpeg.
							sendIntent.putExtra(Intent.EXTRA_STREAM,
							        Uri.parse("content://com.elnorix.NatureWallpaperHDAG.provider.FileAssetProvider/" + asset));
							shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
						else {
							shareIntent = null;
						}
					}
					else {
						shareIntent = null;
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			default:
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (sourceId == -1) {
			sourceId = IdResolver.resolve(this);
		}

		setToolbarTitle(R.string.Gallery57885_activity_title);
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// start with a third of the shorter screen side
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// determine the number of columns
			columnCount = (display.getWidth() / columnWidth);

			// add a column if the width is not evenly divided by the column width
			if (columnCount < (double) display.getWidth() / columnWidth) {
				columnCount++;
			}

			// determine the new column width
			columnWidth = (display.getWidth() / columnCount);

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The final column width becomes the square thumbnail size.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1) {
				// Spacing of 4.0 is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// load the content ad layout
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the ad again into the same layout when the delayed load fires.
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering after super.onDestroy matches the single registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// result of the WRITE_EXTERNAL_STORAGE request
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// we can do what we came here for
				setWallpaper(this.pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// The layout must supply the ids that onCreate looks up: recycler and contentAdLayout.
		setContentView(R.layout.photo_index_main);
	}
}
