/*
 * Fills a gap of the host, not of the app: Robolectric 4.18.1's wallpaper shadow names this class,
 * which SDK 35 lacks, so setWallpaper dies without it.
 */
package android.app.wallpaper;

/**
 * An empty body is enough, since the shadow only needs the class to load.
 */
public final class WallpaperDescription {
}
