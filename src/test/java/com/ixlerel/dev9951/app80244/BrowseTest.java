/*
 * Browses each parameterised gallery: which page opens, the title and decoded photo on every page,
 * the caption toggle across pages and through recreation, and Up back to the launcher. Native
 * graphics mode is set so the decoded bitmaps hold real pixels that can be compared with the
 * expected colours.
 */
package com.ixlerel.dev9951.app80244;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends GalleryTestBase {
	@Test
	public void opensOnTheFirstPageOrOnIndexPosition() {
		// -1 sends no index_position extra, so the pager starts at 0. The last index then checks
		// that the extra is honoured, e.g. 2 in a three-photo gallery.
		assertEquals(0, pager(start(-1).get()).getCurrentItem());
		int last = titles.length - 1;
		AndromoActivity activity = start(last).get();
		assertEquals(last, pager(activity).getCurrentItem());
		assertEquals(titles[last], text(page(activity, last), R.id.photo_title));
	}

	@Test
	public void swipingShowsEachPhotoWithItsTitle() {
		AndromoActivity activity = start(-1).get();
		ViewPager pager = pager(activity);
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// false skips the scroll animation, so page i is current at once before its fragment
			// is read.
			pager.setCurrentItem(i, false);
			Fragment page = page(activity, i);
			assertEquals(titles[i], text(page, R.id.photo_title));
			ImageView photo = (ImageView) page.getView().findViewById(R.id.photo);
			// Samples one pixel of the decoded bitmap and compares it with colours[i], the
			// expected colour of photo i.
			assertEquals(colours[i], ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
		}
	}

	@Test
	public void captionsFollowTheToggleOnEveryPage() {
		AndromoActivity activity = start(-1).get();
		// Captions start GONE, not merely transparent. One click on the captions item must then
		// show them on every page, including pages made after the click.
		assertEquals(View.GONE, caption(activity, 0).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.captions);
		for (int i = 0; i < titles.length; i++) {
			pager(activity).setCurrentItem(i, false);
			assertEquals(View.VISIBLE, caption(activity, i).getVisibility());
		}
	}

	@Test
	public void captionStateSurvivesRecreation() {
		ActivityController<? extends AndromoActivity> controller = start(-1);
		assertCaptionAfterRecreation(controller, false);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertCaptionAfterRecreation(controller, true);
	}

	private static void assertCaptionAfterRecreation(ActivityController<? extends AndromoActivity> controller, boolean shown) {
		// Recreates first, then saves. The saved CaptionState must match what the new activity
		// restored, and so must its first page's caption.
		controller.recreate();
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		assertEquals(shown, state.getBoolean("CaptionState"));
		assertEquals(shown ? View.VISIBLE : View.GONE, caption(controller.get(), 0).getVisibility());
	}

	private static View caption(AndromoActivity activity, int position) {
		return page(activity, position).getView().findViewById(R.id.photo_caption);
	}

	@Test
	public void upReturnsToTheLauncher() {
		AndromoActivity activity = start(1).get();
		ActionBar actionBar = activity.getSupportActionBar();
		// AndromoActivity enables home-as-Up with isParentReachable(), so a set bit means the
		// gallery reports a reachable parent.
		assertNotEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// onOptionsItemSelected handles home only when a class named by getParentClassNamesArray()
		// loads. It then starts that class with CLEAR_TOP and finishes.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		Intent up = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(activity.isFinishing());
	}
}
