package android.app.wallpaper;

/**
 * Host fix for Robolectric 4.18.1 on SDK 35: its WallpaperManager shadow names this SDK 36 class in its
 * signatures, so WallpaperManager cannot load without it. Nothing uses it at SDK 35.
 */
public final class WallpaperDescription {
}
