package com.ixlerel.dev9951.app80244.ads;

/**
 * Where on a screen an ad layout sits.
 */
public enum AdPlacement {
	/**
	 * The only placement; AdLoader.load takes one of these.
	 */
	CONTENT
}
