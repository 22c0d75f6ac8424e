// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, which SDK 35 lacks.
// Robolectric 4.18.1's WallpaperManager shadow names it in its methods and cannot load
// without it; nothing here calls it. Compiled onto the test class path only.
package android.app.wallpaper;

/**
 * The body is empty, unlike Android's own class, which has members.
 */
public final class WallpaperDescription {
}
