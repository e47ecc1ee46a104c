package com.ixlerel.dev9951.app80244;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, lets the screen set its content view, sets
 * up the action bar and takes Up back to the parent named by getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * A screen can go Up when one of its parent class names loads.
	 */
	public static class ParentNavigation {
		/**
		 * True when any name from getParentClassNamesArray() loads; with the base class's empty
		 * array it is false.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			return parentClass(activity) != null;
		}
	}

	/**
	 * Tries the names in array order and returns the first that loads. Names that fail are
	 * skipped, and an empty array or no loadable name gives null.
	 */
	private static Class<?> parentClass(AndromoActivity activity) {
		for (String name : activity.getParentClassNamesArray()) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				// try the next name
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style goes onto the theme before the content view is set, so the views
		// setContentView() inflates pick it up.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				// Up shows only when the subclass answers true, because the base answer is false.
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(resId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up is handled here only when a parent class loads; other items, and Up with no parent,
		// go to the superclass.
		Class<?> parent = parentClass(this);
		if (item.getItemId() == android.R.id.home && parent != null) {
			// CLEAR_TOP brings back a parent already on the stack and drops the screens above it,
			// and finish() closes this one.
			startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected boolean isParentReachable() {
		return false;
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public void onDelayedAdLoad() {
	}
}
