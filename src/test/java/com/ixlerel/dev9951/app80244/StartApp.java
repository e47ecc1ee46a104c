/*
 * Renders one screen of the app under Robolectric and reports it: the launcher, or the gallery the
 * launcher starts when the gallery property names a listed title. The decor view is drawn into a
 * bitmap written as target/screen.png, then each visible, non-empty text in the tree is printed.
 */
package com.ixlerel.dev9951.app80244;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, under Robolectric (README): the launcher screen, or with
 * -Dgallery=&lt;title&gt; that gallery opened from it. Saves the screen as target/screen.png and
 * prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.setupActivity(MainActivity.class);
		// An unset or empty property keeps the launcher screen. A title must equal a list entry
		// exactly.
		String gallery = System.getProperty("gallery", "");
		if (!gallery.isEmpty()) {
			ListView list = ((MainActivity) screen).list;
			for (int i = 0; i < list.getCount(); i++) {
				if (gallery.equals(list.getItemAtPosition(i))) {
					shadowOf(list).performItemClick(i);
				}
			}
			Intent started = shadowOf(screen).getNextStartedActivity();
			// No entry matched, so no click was made and nothing was started.
			if (started == null) {
				throw new IllegalArgumentException("no gallery titled " + gallery);
			}
			Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			// The gallery is built from the intent the launcher started, so it opens as a tap
			// would open it.
			screen = Robolectric.buildActivity(type, started).setup().get();
		}
		View root = screen.getWindow().getDecorView();
		// Uses the decor view's laid-out size. createBitmap throws if either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/screen.png; its texts:");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Skips texts with no visible area on screen and empty texts. Groups are walked depth
		// first, so texts print in tree order.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
