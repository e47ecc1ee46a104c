/*
 * Checks that sharing sends the shown photo, from the options menu and from the photo's context
 * menu. Also checks that nothing starts when the photo cannot be copied.
 */
package com.ixlerel.dev9951.app80244;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

public class ShareTest extends GalleryTestBase {
	@Test
	public void shareActionSendsTheShownPhoto() throws Exception {
		AndromoActivity activity = start(1).get();
		shadowOf(activity).clickMenuItem(R.id.share);
		assertSendsPhoto(activity, 1);
	}

	@Test
	public void shareActionStartsNothingWhenTheCopyFails() throws Exception {
		AndromoActivity activity = start(1).get();
		File files = activity.getFilesDir();
		// Replacing the files folder with a plain file makes writes under it fail, so the share
		// action has nowhere to put its copy and must start no chooser.
		files.delete();
		files.createNewFile();
		shadowOf(activity).clickMenuItem(R.id.share);
		assertNull(nextStarted(activity));
	}

	@Test
	public void contextMenuShareSendsTheShownPhoto() throws Exception {
		AndromoActivity activity = start(1).get();
		pickFromContextMenu(activity, "Share");
		assertSendsPhoto(activity, 1);
	}

	private void assertSendsPhoto(AndromoActivity activity, int position) throws Exception {
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("com.ixlerel.dev9951.app80244.provider", stream.getAuthority());
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(photo(position), in.readAllBytes());
		}
	}
}
