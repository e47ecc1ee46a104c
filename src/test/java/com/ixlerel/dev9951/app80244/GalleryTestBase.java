/*
 * Shared harness for the gallery tests. The parameterised runner runs every test of a subclass
 * once per row from galleries(), injecting the gallery class, its asset folder, its photo titles
 * and the expected colour of each photo. Helpers start a gallery as the launcher would, reach the
 * pager and the fragment at a position, read texts and photo bytes, and drive the photo's context
 * menu.
 */
package com.ixlerel.dev9951.app80244;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test through the three galleries, each started as the launcher starts it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class GalleryTestBase {
	/**
	 * Parameter indexes follow the column order of each Object[] row in galleries(). titles and
	 * colours are parallel, one entry per photo.
	 */
	@Parameter(0)
	public Class<? extends AndromoActivity> type;
	@Parameter(1)
	public String folder;
	@Parameter(2)
	public String[] titles;
	@Parameter(3)
	public int[] colours;

	/**
	 * name = {0} labels each run by its gallery class. Each row's titles must number the gallery's
	 * photos, which BrowseTest checks against the adapter count.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> galleries() {
		return Arrays.asList(
				new Object[] { Photogallery_1578771542_2e1dfd6ec2_Content.class, "Photogallery_1578771542_2e1dfd6ec2/gallery_0/",
						new String[] { "Red", "Blue", "Green" }, new int[] { 0xFFC62828, 0xFF1E88E5, 0xFF43A047 } },
				new Object[] { Photogallery_1578771554_f268865227_Content.class, "Photogallery_1578771554_f268865227/gallery_2/",
						new String[] { "Orange", "Purple" }, new int[] { 0xFFFB8C00, 0xFF8E24AA } },
				new Object[] { Photogallery_1578771559_d55562be9e_Content.class, "Photogallery_1578771559_d55562be9e/gallery_1/",
						new String[] { "Teal", "Yellow", "Brown" }, new int[] { 0xFF00897B, 0xFFFDD835, 0xFF6D4C41 } });
	}

	/**
	 * FileProvider keeps each authority's roots in a static cache, which outlives the test that
	 * made them; each test has its own files folder.
	 */
	@Before
	public void forgetFileProviderRoots() {
		// Reads the private static field named sCache by reflection. Each test fails here if
		// FileProvider has no static map by that name.
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	/** Starts the gallery on the page given in index_position, or with no extra when it is negative. */
	ActivityController<? extends AndromoActivity> start(int indexPosition) {
		// A negative indexPosition adds no extra, which matches the launcher's intent. setup()
		// then drives the activity through create, start and resume until it is visible.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (indexPosition >= 0) {
			intent.putExtra("index_position", indexPosition);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	static ViewPager pager(AndromoActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	static Fragment page(AndromoActivity activity, int position) {
		ViewPager pager = pager(activity);
		// Asks the adapter for the item at that position; the cast relies on the pager's adapter
		// handing out fragments.
		return (Fragment) pager.getAdapter().instantiateItem(pager, position);
	}

	static String text(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	byte[] photo(int position) throws Exception {
		// Positions are zero-based but asset names start at 1. Position 1 reads folder +
		// photo_2.png.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(folder + "photo_" + (position + 1) + ".png")) {
			return in.readAllBytes();
		}
	}

	static Intent nextStarted(AndromoActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one start
		// and returns null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Long-presses the photo on the shown page and picks the context menu item with that text. */
	static void pickFromContextMenu(AndromoActivity activity, String text) {
		// The long press opens the context menu the fragment registered on the photo; Robolectric
		// shows it as a dialog, read back as the latest dialog.
		page(activity, pager(activity).getCurrentItem()).getView().findViewById(R.id.photo).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			// Matches on the item's shown text. Every matching item is clicked, and no match
			// clicks nothing without failing.
			if (text.equals(menu.getListView().getItemAtPosition(i).toString())) {
				shadowOf(menu).clickOnItem(i);
			}
		}
	}
}
