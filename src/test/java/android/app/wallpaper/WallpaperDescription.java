/*
 * Test-side stand-in for a Robolectric 4.18.1 host defect: its WallpaperManager shadow names this
 * SDK 36 class, which the SDK 35 android-all lacks, so WallpaperManager fails to load without it.
 */
package android.app.wallpaper;

/**
 * Left empty, because the class only has to exist for the shadow to load.
 */
public final class WallpaperDescription {
}
