package com.ixlerel.dev9951.app80244;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's pager (photo_main's pager).
 */
public class PhotoViewPager extends ViewPager {
	/** The page view in use; selecting another page clears it. */
	public View activeView;

	/**
	 * The (Context, AttributeSet) constructor lets the layout inflater create this pager from XML.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
