package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35
 * platform jar lacks; without it WallpaperManager cannot load under the tests. Only its name is
 * needed.
 */
public final class WallpaperDescription {
}
