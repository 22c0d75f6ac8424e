/*
 * Robolectric tests that drive the Gallery57885 screen through its real views. Each test starts a
 * fresh activity, then reaches into its grid, builds context menus and inspects the intents and
 * broadcasts the activity sends. Background thumbnail decoding is awaited by idling the main
 * looper in a polling loop with a ten-second limit. Wallpaper copies are checked on disk in the
 * shadow Pictures folder named by saved. Sharing is checked from a receiving app's side, through
 * the content resolver and FileAssetProvider.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * One asset folder holds both the full-size photos and the thumbnails.
	 */
	private static final String DIR = "Gallery57885/gallery_0/";

	private Gallery57885 gallery;

	private Application app;

	private RecyclerView grid;

	private String[] photos;

	private String[] thumbs;

	/**
	 * The wallpaper tests read wallpaper.jpg and wallpaper1.jpg from this folder.
	 */
	private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
	        "Nature Wallpaper HD..");

	@Before
	public void startTheApp() {
		// Later lookups through findViewHolderForAdapterPosition need the grid laid out, which the
		// set-up, visible activity gives.
		gallery = Robolectric.buildActivity(Gallery57885.class).setup().visible().get();
		app = gallery.getApplication();
		grid = gallery.findViewById(R.id.recycler);
		photos = gallery.getResources().getStringArray(R.array.Gallery57885_photo_files);
		// thumbs lists the grid's files, and photos lists the full-size file at the same index.
		thumbs = gallery.getResources().getStringArray(R.array.Gallery57885_photo_index_files);
	}

	@Test
	public void startShowsTitledToolbarWithoutUpAndASpacedGridWithNoAd() {
		Toolbar toolbar = gallery.findViewById(R.id.toolbar);
		assertEquals(gallery.getString(R.string.Gallery57885_activity_title), toolbar.getTitle());
		// Up stays off, so isParentReachable answers false for this screen.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
		// Every thumbnail has a child view, so the whole grid must fit on the test screen.
		assertEquals(thumbs.length, grid.getChildCount());
		// Each side gets half of 4 dp, so neighbouring cells are 4 dp apart, which is 4 px at
		// density 1.
		int spacing = Math.round(4 * gallery.getResources().getDisplayMetrics().density);
		assertEquals(spacing, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());

		View ad = gallery.findViewById(R.id.contentAdLayout);
		assertEquals(View.GONE, ad.getVisibility());
		// Showing the ad view again checks that onDelayedAdLoad hides it too, not only onCreate.
		ad.setVisibility(View.VISIBLE);
		gallery.onDelayedAdLoad();
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void thumbnailsShowTheirOwnAssetAndComeFromTheCacheOnRebind() throws Exception {
		// Decodes run on ImageCache's single thread in request order and reach the views only when
		// the main looper is idled. Waiting on the first and last cells therefore covers the whole
		// queue.
		for (long end = System.currentTimeMillis() + 10000; thumbnail(thumbs.length - 1).getDrawable() == null
		        || thumbnail(0).getDrawable() == null; Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(gallery.getMainLooper()).idle();
		}
		for (int i = 0; i < thumbs.length; i++) {
			// A bounds-only decode gives the asset's width, which shows that each cell holds its
			// own file and not a neighbour's.
			assertEquals(width(DIR + thumbs[i]), ((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap().getWidth());
			// A null tag shows that the callback ran and cleared it.
			assertNull(thumbnail(i).getTag());
		}

		ImageView first = thumbnail(0);
		Drawable cached = first.getDrawable();
		// Rebinding after clearing the image must bring back the very same drawable, which only a
		// cache hit returns synchronously.
		first.setImageDrawable(null);
		grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
		assertSame(cached, first.getDrawable());
		// The test expects no tag to be left behind after a synchronous hit.
		assertNull(first.getTag());

		// a late image for a view that now shows another photo leaves it alone
		first.setTag(DIR + thumbs[1]);
		// The callback names thumbs[0] while the tag names thumbs[1], so the image must stay as it
		// was.
		new ImageLoadCallback(first, DIR + thumbs[0]).onImageLoaded((BitmapDrawable) thumbnail(2).getDrawable());
		assertSame(cached, first.getDrawable());
	}

	@Test
	public void tapOpensTheDetailScreenOnThatPhoto() throws Exception {
		// Position 1 rather than 0 proves the index is passed on and is not a default.
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery57885_Content.class.getName(), detail.getComponent().getClassName());
		// A default of -1 makes a missing extra fail the check instead of matching 0.
		assertEquals(1, detail.getIntExtra("index_position", -1));

		Gallery57885_Content content = Robolectric.buildActivity(Gallery57885_Content.class, detail).setup().get();
		// The content view is the bare ImageView, the only child of android.R.id.content.
		ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(width(DIR + photos[1]), ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPosition() {
		// The menu is built as a long press builds it, through createContextMenu on the cell.
		ContextMenuBuilder menu = menuFor(2);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
		assertEquals(2, menu.size());
		// Both items carry the position as their id, 2 here, and are told apart by group: 1 for
		// wallpaper and 3 for share.
		assertItem(menu.getItem(0), 1, 2, R.string.photo_context_menu_wallpaper);
		assertItem(menu.getItem(1), 3, 2, R.string.photo_context_menu_share);
	}

	@Test
	public void setAsWallpaperSavesANewCopyEachTimeAndOffersSetAsOnTheMediaEntry() throws Exception {
		// The permission is granted up front, so the save goes through without a request.
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		MenuItem setWallpaper = menuFor(1).getItem(0);
		gallery.onContextItemSelected(setWallpaper);

		File copy = new File(saved, "wallpaper.jpg");
		// The copy must hold the asset's bytes unchanged.
		assertArrayEquals(bytes(gallery.getAssets().open(DIR + photos[1])), Files.readAllBytes(copy.toPath()));
		// The saved file is announced to the media scanner by broadcast.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getPath(), scan.getData().getPath());

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// Set as points at a MediaStore images entry, not at the file path.
		assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

		// A second save finds wallpaper.jpg taken and writes wallpaper1.jpg.
		gallery.onContextItemSelected(setWallpaper);
		assertTrue(new File(saved, "wallpaper1.jpg").exists());
	}

	@Test
	public void withoutASetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() {
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// With checkActivities(true), starting an intent that nothing resolves throws. The test
		// expects the app then to set the wallpaper itself, since hasFallback is false.
		shadowOf(app).checkActivities(true);
		gallery.onContextItemSelected(menuFor(0).getItem(0));
		// The shadow WallpaperManager holds the bitmap that was set for the home screen.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The toast follows the system's wallpaper-changed broadcast, not the set call itself.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(gallery.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// a later change from elsewhere shows none
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(gallery.getMainLooper()).idle();
		// There is still only one toast, because the receiver answers only the change it was
		// waiting for.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void withoutStoragePermissionItIsAskedForAndOnlyAGrantSetsTheWallpaper() throws Exception {
		MenuItem setWallpaper = menuFor(2).getItem(0);
		gallery.onContextItemSelected(setWallpaper);
		// Request code 2 is the code that onRequestPermissionsResult is called with below.
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

		// once denied, the rationale comes first and its OK asks again
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		gallery.onContextItemSelected(setWallpaper);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
		        ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		// The request object is the same, so showing the rationale has asked for nothing yet.
		assertSame(request, shadowOf(gallery).getLastRequestedPermission());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets anything the click posted run before the new request is checked.
		shadowOf(gallery.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());

		// Draining the started-activity queue leaves the checks below seeing only what the results
		// start.
		while (shadowOf(gallery).getNextStartedActivity() != null) {
			// the permission requests
		}
		String[] asked = { WRITE_EXTERNAL_STORAGE };
		// A denial must start nothing.
		gallery.onRequestPermissionsResult(2, asked, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// The grant is recorded on the application, as a real grant would be, before the result
		// arrives.
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		gallery.onRequestPermissionsResult(2, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
		// The copy is of photo 2, so the position from the menu tap is kept across the permission
		// request.
		assertArrayEquals(bytes(gallery.getAssets().open(DIR + photos[2])),
		        Files.readAllBytes(new File(saved, "wallpaper.jpg").toPath()));
	}

	@Test
	public void shareSendsAStreamThatTheAppsProviderServes() throws Exception {
		// Item 1 is share, here for position 0, and no storage permission is needed for it.
		gallery.onContextItemSelected(menuFor(0).getItem(1));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(gallery.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());

		ContentResolver receiver = app.getContentResolver();
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// This is the receiving app's view: the URI resolves through FileAssetProvider, whose type
		// comes from the .jpg name.
		assertEquals("image/jpeg", receiver.getType(stream));
		assertArrayEquals(bytes(gallery.getAssets().open(DIR + photos[0])), bytes(receiver.openInputStream(stream)));
		try {
			// A path naming no asset must end in FileNotFoundException rather than a null stream.
			receiver.openInputStream(Uri.withAppendedPath(stream, "none.jpg"));
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	private ImageView thumbnail(int position) {
		return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	// the menu that a long press on the cell builds
	private ContextMenuBuilder menuFor(int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		return menu;
	}

	private void assertItem(MenuItem item, int group, int id, int title) {
		assertEquals(group, item.getGroupId());
		assertEquals(id, item.getItemId());
		assertEquals(gallery.getString(title), item.getTitle().toString());
	}

	private int width(String asset) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the header, which gives the width without allocating
		// pixels.
		BitmapFactory.decodeStream(gallery.getAssets().open(asset), null, bounds);
		return bounds.outWidth;
	}

	private static byte[] bytes(InputStream in) throws IOException {
		try (InputStream stream = in) {
			// readAllBytes needs Java 9 or later on the test runtime.
			return stream.readAllBytes();
		}
	}
}
