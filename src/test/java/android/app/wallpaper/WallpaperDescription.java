/*
 * Stand-in for android.app.wallpaper.WallpaperDescription (API 36), absent from the SDK 35
 * android-all jar. Robolectric 4.18.1's ShadowWallpaperManager names it in a method signature, so
 * without it WallpaperManager cannot be initialised under SDK 35. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
