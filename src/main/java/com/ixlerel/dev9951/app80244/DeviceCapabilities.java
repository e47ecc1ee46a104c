package com.ixlerel.dev9951.app80244;

import android.os.Build;

/**
 * What the device lets the app do, answered from its build.
 */
public final class DeviceCapabilities {
	private DeviceCapabilities() {
	}

	/**
	 * Amazon's Fire devices keep the wallpaper to their own launcher, so the app offers no
	 * wallpaper action there.
	 */
	public static boolean isWallpaperUnsupported() {
		// Compared without case, so "amazon" or "AMAZON" match as well.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
