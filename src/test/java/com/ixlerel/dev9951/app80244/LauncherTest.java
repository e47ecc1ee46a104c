/*
 * Checks the launcher end to end. It expects three titles listed in order, and a tap on the second
 * to start the matching gallery class. That gallery, built from the started intent, must open on
 * its first photo under the gallery's title.
 */
package com.ixlerel.dev9951.app80244;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void listsTheGalleriesAndOpensTheChosenOne() {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		ListView list = launcher.list;
		assertEquals(3, list.getCount());
		assertEquals("Gallery 1", list.getItemAtPosition(0));
		assertEquals("Gallery 2", list.getItemAtPosition(1));
		assertEquals("Gallery 3", list.getItemAtPosition(2));

		// Position 1 is the second entry of MainActivity's GALLERIES, so the started component
		// must be that class.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Photogallery_1578771554_f268865227_Content.class.getName(), started.getComponent().getClassName());

		// Built from the launcher's own intent, which carries no index_position extra, so the
		// gallery shows page 0: Orange in the second gallery's test data.
		Photogallery_1578771554_f268865227_Content gallery = Robolectric.buildActivity(Photogallery_1578771554_f268865227_Content.class, started).setup().get();
		TextView title = gallery.findViewById(R.id.photo_title);
		assertEquals("Orange", title.getText().toString());
		assertEquals("Gallery 2", gallery.getSupportActionBar().getTitle());
	}
}
