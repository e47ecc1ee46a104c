/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad, so the layout it is
 * given stays empty.
 */
package com.ixlerel.dev9951.app80244;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev9951.app80244.ads.AdPlacement;

public final class AdLoader {
	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout layout, AdPlacement placement) {
	}
}
