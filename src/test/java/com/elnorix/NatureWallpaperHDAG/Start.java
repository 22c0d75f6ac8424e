/*
 * Launches whichever activity the package's launcher intent names, as a device would. It then
 * idles the main looper every 50 ms, for up to ten seconds, until every visible ImageView in the
 * window has a drawable. Afterwards it draws the decor view into an ARGB_8888 bitmap and
 * compresses that bitmap to a PNG file. Native graphics mode is what makes that drawing produce
 * real pixels.
 */
package com.elnorix.NatureWallpaperHDAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with Robolectric as its host: run it with
 * {@code mvn test -Dtest=Start}. It prints the screen's title and how many thumbnails show an
 * image, and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so the test follows whatever
		// activity that entry names.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass fails at once with ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		View screen = activity.getWindow().getDecorView();

		// the thumbnails are decoded off the main thread and set through the main looper
		List<ImageView> images = new ArrayList<>();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(activity.getMainLooper()).idle();
			// The list is rebuilt on each pass because views appear as the grid lays out and
			// binds.
			images.clear();
			collectImages(screen, images);
			// An empty list also ends the wait, since zero of zero counts as all shown.
			if (countShown(images) == images.size()) {
				break;
			}
		}
		System.out.println("title: " + activity.getTitle());
		// After a timeout this line shows how many images loaded, and the test itself does not
		// fail for missing ones.
		System.out.println("thumbnails showing an image: " + countShown(images) + " of " + images.size());

		// The decor view takes its size from the visible layout; a zero size would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory the test runs in.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start.png");
	}

	private static void collectImages(View view, List<ImageView> images) {
		// Only the view's own visibility is checked, so an image inside a hidden parent still
		// counts.
		if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
			images.add((ImageView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectImages(((ViewGroup) view).getChildAt(i), images);
			}
		}
	}

	private static int countShown(List<ImageView> images) {
		int shown = 0;
		for (ImageView image : images) {
			if (image.getDrawable() != null) {
				shown++;
			}
		}
		return shown;
	}
}
