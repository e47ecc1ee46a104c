package com.ixlerel.dev9951.app80244;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's own files, served by the support library's FileProvider.
 */
public final class FileProviderWrapper {
	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		// FileProvider throws IllegalArgumentException for a file outside the roots configured for
		// that authority.
		return FileProvider.getUriForFile(context, authority, file);
	}
}
