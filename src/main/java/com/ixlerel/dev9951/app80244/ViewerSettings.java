package com.ixlerel.dev9951.app80244;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;

/**
 * The photo viewer's style, read from the app's resources. Serializable, so it travels in a
 * page's arguments.
 */
public class ViewerSettings implements Serializable {
	/**
	 * These hold resolved colour values, not resource IDs. Any field added here must be primitive
	 * or Serializable, or the page arguments cannot hold it.
	 */
	int backgroundColor;
	int textColor;

	public static ViewerSettings fromContext(Context context) {
		ViewerSettings settings = new ViewerSettings();
		settings.backgroundColor = ContextCompat.getColor(context, R.color.photo_viewer_background);
		settings.textColor = ContextCompat.getColor(context, R.color.photo_viewer_text);
		return settings;
	}
}
