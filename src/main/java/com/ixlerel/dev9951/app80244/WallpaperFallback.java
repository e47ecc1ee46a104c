package com.ixlerel.dev9951.app80244;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The system wallpaper picker, for when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {
	private WallpaperFallback() {
	}

	/**
	 * Whether the gallery apps take ACTION_ATTACH_DATA ("set as"), which they do from Eclair on.
	 */
	public static boolean supportsChooser() {
		// ECLAIR is API level 5.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Emulator and bare AOSP builds ("generic" fingerprints) ship no launcher with a picker.
	 */
	public static boolean isAvailable() {
		// Matched only at the start of the fingerprint, and with case.
		return !Build.FINGERPRINT.startsWith("generic");
	}

	public static void show(Activity activity) {
		// With no activity for ACTION_SET_WALLPAPER, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
