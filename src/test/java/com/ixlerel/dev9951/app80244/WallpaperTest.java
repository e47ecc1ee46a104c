/*
 * Checks the set-as-wallpaper flow for each gallery. With the storage permission, the shown photo
 * is copied into a folder under Pictures, scanned, inserted into the media store and offered
 * through a set-as chooser. Without it, the permission is requested, first through a rationale
 * dialog when the platform asks for one. With no app for the chooser, the photo is set directly or
 * the system picker opens, and a device that cannot set wallpaper gets no wallpaper items.
 */
package com.ixlerel.dev9951.app80244;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest extends GalleryTestBase {
	private final Application application = RuntimeEnvironment.getApplication();

	@Test
	public void withPermissionCopiesThePhotoAndOffersItToSetAs() throws Exception {
		shadowOf(application).grantPermissions(WRITE_EXTERNAL_STORAGE);
		AndromoActivity activity = start(1).get();
		// Copies land in a named folder under the public Pictures directory: the first as
		// wallpaper.png and the next as wallpaper1.png, so a second save keeps the first.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Boku No Hero Academia Wallpaper");
		// Same page, two entry points: the options item and then the context menu item must each
		// make their own copy of photo 1.
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertOffersToSetAs(activity, new File(folder, "wallpaper.png"));
		pickFromContextMenu(activity, "Set as wallpaper");
		assertOffersToSetAs(activity, new File(folder, "wallpaper1.png"));
	}

	private void assertOffersToSetAs(AndromoActivity activity, File copy) throws Exception {
		// photo(1) because the gallery was started at index 1. The copy must equal the asset byte
		// for byte.
		assertArrayEquals(photo(1), Files.readAllBytes(copy.toPath()));
		List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
		// Only the latest broadcast and insert are read, so each call checks the save just made,
		// not an earlier one in the same test.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getPath(), scan.getData().getPath());
		List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
		assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));

		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertNotEquals(0, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The set-as data is a media-store item URI (the external images URI, a slash, then the
		// row), not a file or provider URI.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void withoutPermissionAsksForItAndGoesOnOnlyWhenGranted() {
		AndromoActivity activity = start(0).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Request code 2 is fed back below with each result.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		// Drains the start recorded for the permission request, so the checks that follow see only
		// the activity's own starts.
		nextStarted(activity); // the system's permission screen

		// An empty result array, as on a cancelled request, and a denial must both start nothing.
		// Only the grant goes on to the chooser.
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(nextStarted(activity));
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
	}

	@Test
	public void rationaleDialogAsksForThePermissionOnlyOnOk() {
		// With the rationale flag set, the wallpaper item must show a dialog with
		// file_save_permission_request before anything is requested.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		AndromoActivity activity = start(0).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs whatever the button click posted before the request is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// The context-menu path reaches the same rationale dialog; OK there must lead to a request
		// with code 2.
		pickFromContextMenu(activity, "Set as wallpaper");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserSetsTheWallpaperFromThePhoto() {
		shadowOf(application).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes starts fail for intents nothing resolves, so the set-as
		// chooser finds no taker.
		shadowOf(application).checkActivities(true);
		// A generic fingerprint makes WallpaperFallback.isAvailable() false, so the picker is
		// skipped and photo 1 is set as the system wallpaper; colours[1] is its expected colour.
		ShadowBuild.setFingerprint("generic/sdk_phone64_arm64/emu64a:15/AE3A.240806.005/1:userdebug/test-keys");
		AndromoActivity activity = start(1).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(colours[1], shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
		// No toast yet. The success message waits for ACTION_WALLPAPER_CHANGED, which the test
		// sends itself and then delivers by idling the looper.
		assertNull(ShadowToast.getLatestToast());

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoAppForTheChooserOpensTheSystemPicker() {
		shadowOf(application).grantPermissions(WRITE_EXTERNAL_STORAGE);
		shadowOf(application).checkActivities(true);
		// Gives ACTION_SET_WALLPAPER an activity that resolves. With the fingerprint left
		// unchanged, the picker is expected to open instead of the photo being set.
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "com.android.wallpaper";
		picker.activityInfo.name = "WallpaperPicker";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		AndromoActivity activity = start(0).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted(activity).getAction());
	}

	@Test
	public void menusOfferTheWallpaperUnlessTheDeviceCannotSetIt() {
		// The options menu must hold the wallpaper and share items but no captions item.
		Menu menu = optionsMenu(start(0).get());
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
		assertNull(menu.findItem(R.id.captions));

		// DeviceCapabilities.isWallpaperUnsupported() matches this manufacturer
		// case-insensitively. The wallpaper item must leave both menus, and the context menu must
		// keep only Share.
		ShadowBuild.setManufacturer("Amazon");
		AndromoActivity activity = start(0).get();
		assertNull(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
		page(activity, 0).getView().findViewById(R.id.photo).performLongClick();
		android.app.AlertDialog contextMenu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, contextMenu.getListView().getCount());
		assertEquals("Share", contextMenu.getListView().getItemAtPosition(0).toString());
	}

	private static Menu optionsMenu(AndromoActivity activity) {
		// A PopupMenu with a null anchor supplies a real, empty Menu that onCreateOptionsMenu
		// fills as it would for the action bar.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}
}
