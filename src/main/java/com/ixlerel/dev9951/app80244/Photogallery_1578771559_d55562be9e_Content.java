/*
 * Shows a swipeable gallery of photos bundled as assets, one PhotoViewerFragment per page, with
 * captions that can be toggled and menus to share the current photo or set it as wallpaper. The
 * pager adapter builds each page from three parallel string arrays: file names, titles and
 * captions. It keeps weak references to live fragments so a caption toggle can reach loaded pages
 * other than the current one. A wallpaper request first passes a storage-permission check, then
 * exports the asset to public storage and offers it to other apps through a chooser, or writes it
 * straight to WallpaperManager. captionsShown is shared by the page callbacks, new fragments and
 * saved state, and a receiver registered in onCreate and unregistered in onDestroy reports when a
 * direct wallpaper set lands.
 */
package com.ixlerel.dev9951.app80244;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev9951.app80244.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1578771559_d55562be9e_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Pager adapter whose page count and content come from the photo file array; it records each
	 * instantiated fragment by position so the activity can update loaded pages directly.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Position-to-fragment map. Weak references let the fragment manager destroy pages without
		 * this map keeping them alive. Entries are cleared rather than removed, so a lookup may
		 * return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// After the superclass removes the page, the stored reference is cleared so later
			// caption updates skip the destroyed fragment.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if(ref != null) {
				ref.clear();
			}
		}

		@Override
		public int getCount() {
			Resources res = getResources();
			// The arrays are read on each call, so the page count follows the photo files array;
			// the title and caption arrays must have at least as many entries, or getItem indexes
			// past their end.
			return res.getStringArray(R.array.Photogallery_1578771559_d55562be9e_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null when resources or any of the three arrays are unavailable.
			Fragment fragment = null;
			Resources res = getResources();
			if(res != null) {
				String[] photoFiles = res.getStringArray(R.array.Photogallery_1578771559_d55562be9e_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Photogallery_1578771559_d55562be9e_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1578771559_d55562be9e_photo_captions);
				if(photoFiles != null && photoTitles != null && captions != null) {
					// Asset path is the fixed gallery folder plus the file name, e.g. photo.jpg
					// becomes Photogallery_1578771559_d55562be9e/gallery_1/photo.jpg;
					// photoAssetPath builds the same path.
					String imageAssetPath = "Photogallery_1578771559_d55562be9e/gallery_1/" + photoFiles[position];
					// Passing the current captionsShown makes a freshly created page start in the
					// same caption state as the pages already loaded.
					fragment = PhotoViewerFragment.newInstance(imageAssetPath, photoTitles[position], captions[position], captionsShown, viewerSettings);
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass can hand back an existing fragment restored from state instead of
			// calling getItem, so the reference is recorded here, where both cases pass.
			PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);
			if(fragment != null) {
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if(ref != null) {
					// Any earlier reference for this slot is cleared before it is replaced.
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return fragment;
		}
	}

	/**
	 * Copy the asset at the specified location to a new location.
	 *
	 * @param assetFileDescriptor
	 *            The descriptor of the asset to copy.
	 * @param destFile
	 *            The place to put the copy of the file.
	 * @throws IOException if fails to create the file
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
	    	// Streams the asset in 8 KB chunks until read returns -1, the end of the stream.
	    	byte[] buffer = new byte[8192];
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
	        int read = 0;
	        while ((read = is.read(buffer)) != -1)
	        {
	            os.write(buffer, 0, read);
	        }
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so exportPhoto can delete the partial file.
			throw e;
		} finally {
			try {
				if (is != null) is.close();
				// Closing the buffered output stream flushes its remaining bytes to the file; an
				// exception here is logged and rethrown too.
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and builds
	 * a content URI from its _ID. If no row matches but the file exists, it inserts a new row with
	 * that path. Returns null when neither case applies.
	 */
	private static Uri mediaUriForFile(Context context, File file) {
		Uri uri = null;
		String absFile = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[]{absFile}, null);

		if (cursor != null && cursor.moveToFirst()) {
			int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(idIdx);
			// E.g. an _ID of 42 gives EXTERNAL_CONTENT_URI with /42 appended.
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, absFile);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed on both branches before returning.
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	/**
	 * Both buttons share one listener, which tells them apart through its which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create().show();
	}

	private static String uniqueFileName(String baseDir, String prefix, String ext) {
		String fileName = prefix + ext;
		File file = new File(baseDir, fileName);
		int suffix = 0;
		while(file.exists()) {
			fileName = prefix + (++suffix) + ext;
			file = new File(baseDir, fileName);
		}
		return ("file://" + baseDir + File.separator + fileName);
	}

	/**
	 * Copies the photo asset into a public Pictures sub-directory under a unique name and asks the
	 * media scanner to index it. The returned URI names the target file. An IOException during the
	 * copy is logged and the partial file deleted.
	 */
	private Uri exportPhoto(int index, boolean forWallpaper) {
		String path = photoAssetPath(index);
		File outFile = null;
		if(path != "") {
			Uri assetUri = Uri.parse(path);
			if(assetUri != null) {
				// The last path segment is the asset's file name, e.g. photo.png.
				String prefix = assetUri.getLastPathSegment();
				// ext runs from the last dot to the end and keeps the dot, e.g. .png.
				String ext = prefix.substring(prefix.lastIndexOf("."));
				// For a wallpaper the base name becomes wallpaper while the asset's extension is
				// kept, so repeated exports go to wallpaper.png, wallpaper1.png and so on.
				if(forWallpaper) {
					if(prefix != null && !"".equals(prefix)) {
						ext = prefix.substring(prefix.lastIndexOf("."));
						prefix = "wallpaper";
					}
					else {
						prefix = "wallpaper";
						ext = ".jpg";
					}
				}
				else if(prefix == null || "".equals(prefix)) {
					prefix = "image";
					ext = ".jpg";
				}
				// public Pictures sub-directory for the exported images, created if missing
				File picturesDir = null;
				// From FROYO on the platform's public Pictures directory is used; earlier versions
				// build the same Pictures path by hand under external storage.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boku No Hero Academia Wallpaper");
				}
				else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boku No Hero Academia Wallpaper");
				}
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				String outUriStr = picturesDir.getAbsolutePath();
				if(outUriStr != null) {
					outUriStr = uniqueFileName(outUriStr, prefix, ext);
				}
				Uri outUri = null;
				if(outUriStr != null) {
					outUri = Uri.parse(outUriStr);
					if(outUri != null) {
						outFile = new File(outUri.getPath());
					}
				}
				if(outFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(path);
						copyAssetToFile(afd, outFile);
						// Asks the media scanner to index the new file; mediaUriForFile inserts a
						// MediaStore row itself if the scan has not yet added one.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						outFile.delete();
					}
				}
				return outUri;
			}
		}
		return null;
	}

	/**
	 * Exports the photo, looks up or creates its MediaStore content URI, and offers it through a
	 * chooser of apps that accept ACTION_ATTACH_DATA. If no activity can handle the chooser,
	 * WallpaperFallback is shown when available; otherwise the asset stream is written straight to
	 * WallpaperManager.
	 */
	private void setAsWallpaperViaChooser(int index) {
		if(wallpaperEnabled) {
			String path = photoAssetPath(index);
			if(path != "") {
				// export the wallpaper to a file on external storage
				Uri wallpaperUri = exportPhoto(index, wallpaperEnabled);
				File scannedFile = new File(wallpaperUri.getPath());
				if(scannedFile != null) {
					// get the system media Uri
					wallpaperUri = mediaUriForFile(Photogallery_1578771559_d55562be9e_Content.this, scannedFile);
					if(wallpaperUri != null) {
						Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setIntent.setDataAndType(wallpaperUri, "image/*");
						setIntent.putExtra("mimeType", "image/*");
						// Grants the chosen app read and write access to that content URI.
						setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						// display it as a system chooser for the list of wallpaper appliers
						Intent chooser = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
						if(chooser != null) {
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							}
							catch(ActivityNotFoundException e) {
								if(WallpaperFallback.isAvailable()) {
									WallpaperFallback.show(this);
									return;
								}
								// no app can take the image, set it directly from the asset
								try {
									if(path != "") {
										try {
											// Set before setStream so the wallpaper-changed
											// broadcast that follows a successful set shows the
											// success toast; reset when the set fails.
											wallpaperPending = true;
											InputStream ins = getResources().getAssets().open(path);
											WallpaperManager wpm = WallpaperManager.getInstance(this);
											try {
												wpm.setStream(ins);
											} finally {
												ins.close();
											}
										} catch (IOException ioe) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									// ignored
								}
								return;
							}
						}
					} else {
						// Shown when no MediaStore URI could be found or inserted for the exported
						// file.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	private void ensureStoragePermission() {
		// Request code 2 is stored before any request, and onRequestPermissionsResult matches on
		// it. When WRITE_EXTERNAL_STORAGE is missing, the permission is requested, first through a
		// rationale dialog if the system says one should be shown. When it is already granted, the
		// wallpaper is applied to the current page at once; after a request it is applied only
		// from the result callback.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel does nothing, so there is no request and no wallpaper.
								if(which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1578771559_d55562be9e_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}

		} else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Callback for the result from requesting permissions. This method is invoked
			// for every call on requestPermissions(android.app.Activity, String[], int).
			case 2:
				// Only the first result is checked because one permission was requested; an empty
				// result array, as for a cancelled request, does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				return;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Returns the asset path for a page, or an empty string when index is out of range, e.g. -1 or
	 * the array length.
	 */
	private String photoAssetPath(int index) {
		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Photogallery_1578771559_d55562be9e_photo_files);
		String assetPath = "";
		if(index >= 0 && index < photoFiles.length) {
			if(photoFiles[index] != "")
				assetPath = "Photogallery_1578771559_d55562be9e/gallery_1/" + photoFiles[index];
		}
		return assetPath;
	}

	/**
	 * Shows the success toast on ACTION_WALLPAPER_CHANGED only while a direct WallpaperManager set
	 * from this activity is pending, then clears the flag so later wallpaper changes show nothing.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
	    public void onReceive(Context ctxt, Intent i) {
	    	if(wallpaperPending) {
	    		Toast.makeText(ctxt, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
	    	}
	    }	
	}
	
	/**
	 * True from a direct setStream call until the matching wallpaper-changed broadcast arrives;
	 * set back to false when the set throws an IOException.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Decided once per instance. When false, the wallpaper menu items are hidden and
	 * applyWallpaper and setAsWallpaperViaChooser do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * Picks the route by platform: from GINGERBREAD on, or when WallpaperFallback reports chooser
	 * support, it uses the export-and-chooser flow. Otherwise it streams the asset directly into
	 * WallpaperManager.
	 */
	private void applyWallpaper(int index) {
		if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.supportsChooser()) {
				setAsWallpaperViaChooser(index);
				return;
			}
			// pre-'set as wallpaper' versions of Android
			String path = photoAssetPath(index);
			if(path != "") {
				try {
					wallpaperPending = true;
					InputStream ins = getResources().getAssets().open(path);
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					try {
						wpm.setStream(ins);
					} finally {
						// Closed in finally so the asset stream is released whether or not
						// setStream throws.
						ins.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Photogallery_1578771559_d55562be9e_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
            }
		}
	}
	
	/* Item ID's */
    private static final int MENU_SET_AS_WALLPAPER_ID = 0;
    /**
     * Both item ids are 0, so context selections are told apart by group id in
     * onContextItemSelected, not by item id.
     */
    private static final int MENU_SHARE = 0;
    /* Groups */
    private static final int MENU_OP_GROUP = 1;
    private static final int MENU_CTX_SHARE_GROUP = 3;
    private static AndromoActivity.ParentNavigation parentReachability = new AndromoActivity.ParentNavigation();
    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	/** Whether to add "(show/hide) captions" in the options menu. */
	private boolean captionsDefault = false;
	
	/**
	 * Current caption state. getItem passes it to new fragments and it is saved under
	 * CAPTIONS_VAR_NAME; it starts as captionsDefault.
	 */
	private boolean captionsShown = captionsDefault;
	
	private boolean shareEnabled = true;

	/** Whether to open the page passed in the "index_position" extra. */
	private boolean restoreIndex = true;

	int selectedPosition = -1;

	/** The key for storing caption state */
	private static final String CAPTIONS_VAR_NAME = "CaptionState";
	
	/** Parameters used to intialize or to bundle with a Viewer Fragment. */
	private ViewerSettings viewerSettings = null;

	/**
	 * Set to 2 in ensureStoragePermission before any permission request is made.
	 */
	private int permissionRequestCode;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
            // A missing key defaults to true here and in onCreate, while a fresh start uses
            // captionsDefault.
            captionsShown = savedInstanceState.getBoolean(CAPTIONS_VAR_NAME, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	// Acts on the page the pager currently shows.
    	int selPosition = viewPager.getCurrentItem();
    	if(selPosition == -1)
    		return super.onContextItemSelected(item);
    	
        switch (item.getGroupId()) {
        case MENU_OP_GROUP: {
			if(wallpaperEnabled) {
	        	// Goes through the permission check, which applies the wallpaper once access is
	        	// granted.
	        	ensureStoragePermission();
			}
			return true;
		}

        case 2:
        	return true;
           
        case MENU_CTX_SHARE_GROUP: {
			if(!shareEnabled) return true;
        	// A null chooser, from sharing being off or a failed copy, starts nothing.
        	Intent chooser = createShareChooser(selPosition);
        	if(chooser != null)
        		startActivity(chooser);
        	return true;	
        }
        
        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
		
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    if(wallpaperEnabled) {
	        menu.add(MENU_OP_GROUP, MENU_SET_AS_WALLPAPER_ID, 0, R.string.photo_context_menu_wallpaper);
		}
		if(shareEnabled)
	    	menu.add(MENU_CTX_SHARE_GROUP, MENU_SHARE, 0, R.string.photo_context_menu_share);
    }
    
    /**
     * Wraps the share intent in a chooser titled with share_using; returns null when sharing is
     * off or buildShareIntent failed.
     */
    private Intent createShareChooser(int selPosition) {
		if(!shareEnabled) return null;
    	
    	Intent shareIntent = buildShareIntent(selPosition);
    	if(shareIntent != null)
    		return Intent.createChooser(shareIntent, getString(R.string.share_using));
    	
    	return null;
    }
    
    /**
     * Copies the asset into the app's private files directory and shares it as a content URI from
     * FileProvider, with the authority set to the package name plus .provider and a read grant.
     * Any exception during the copy or the URI lookup makes it return null.
     */
    private Intent buildShareIntent(int selPosition) {
		if(!shareEnabled) return null;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		String filePath = photoAssetPath(selPosition);
		if(filePath != "") {
			String ext = filePath.substring(filePath.lastIndexOf("."));
			// The name is the current time in milliseconds plus the asset's extension, e.g. a
			// millisecond count followed by .jpg, so each share writes a new file.
			String saveName = System.currentTimeMillis() + ext;
			File pubFile = new File(getFilesDir(), saveName);
			if(pubFile != null) {
				try {
					InputStream in = getAssets().open(filePath);  
					byte[] buffer = new byte[1024]; 
					int read = 0;
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(pubFile); 
						// Copies in 1 KB chunks until read returns 0 or -1.
						while((read = in.read(buffer, 0, buffer.length)) > 0) 
						{
							fos.write(buffer, 0, read); 
						}
					} finally {
						if(fos != null)
							fos.close();
						in.close();
					}
					Uri sendUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", pubFile);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, sendUri);
					return share;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
			case R.id.share:
				int selPosition = viewPager.getCurrentItem();
				Intent chooser = createShareChooser(selPosition);
				if(chooser != null)
					startActivity(chooser);
				return true;

			case R.id.set_as_wallpaper:
				// applyWallpaper checks wallpaperEnabled, so this path needs no check of its own.
				ensureStoragePermission();
				return true;

			case R.id.captions:
				// The shared flag is flipped first so pages that getItem creates later pick up the
				// new state.
				captionsShown = !captionsShown;

				// toggles display of the caption in one or more fragments (not necessarily a current one among them)
				// animates for a current fragment, doesn't for others
				int currentItem = viewPager.getCurrentItem();
				// instantiateItem returns the existing fragment for a loaded page, and only this
				// page animates.
				updateFragmentCaptions(currentItem, captionsShown, true);
				// updates the other loaded fragments without animation
				final int count = pagerAdapter.getCount();
				for (int i = 0; i < count; ++i) {
					if (i != currentItem) { // don't bother updating a current fragment
						// Fragments that were destroyed or collected give null and are skipped;
						// they take captionsShown when they are recreated.
						WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
						PhotoViewerFragment frag = (PhotoViewerFragment)
								(ref != null ? ref.get() : null);
						if (frag != null) {
							frag.setCaptionVisible(captionsShown, false);
						}
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
		// Captions and wallpaper entries are removed from the inflated menu when disabled; the
		// share item is added in code and always shown as an action.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if(!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if(shareEnabled) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/*
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PhotoPagerAdapter pagerAdapter;

	/**
	 * One instance per activity, so the receiver registered in onCreate is the same one
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	PhotoViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// update title here
		setToolbarTitle(R.string.Photogallery_1578771559_d55562be9e_activity_title);

		// A saved caption state takes priority over captionsDefault.
		captionsShown = savedInstanceState != null ?
				savedInstanceState.getBoolean(CAPTIONS_VAR_NAME, true) : captionsDefault;

		// determine viewer style & features
		viewerSettings = ViewerSettings.fromContext(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here so WallpaperSetReceiver can report a pending direct wallpaper set.
		registerReceiver(wallpaperReceiver, filter);
        
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels, e.g. 32 px at a display density of 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					16.0f, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Opens at the page given in the index_position extra; a value of -1 or missing extras
		// leave the pager on its first page.
		if(restoreIndex) {
			Bundle extras = getIntent().getExtras();
	        int position = -1;
	        if(extras != null) {
	        	position = extras.getInt("index_position", -1);
	        }            
	        if(position != -1) {
				viewPager.setCurrentItem(position, false);
	        }
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Loads the content ad into the layout below the pager.
		AdLoader.load(this, contentAdLayout, AdPlacement.CONTENT);

	}

	/**
	 * Updates the specified fragment's caption display properties
	 * @param pageIndex the index of the fragment as it appears in the view pager
	 * @param show <code>true</code> to show or <code>false</code> to hide the caption
	 * @param animate <code>true</code> to animate or <code>false</code> to force visibility immediately
	 */
	private void updateFragmentCaptions(int pageIndex, boolean show, boolean animate) {
		// Out-of-range indices, such as position + 1 on the last page, return without touching the
		// adapter. For a valid index, instantiateItem returns the loaded fragment or creates one,
		// and also records its reference.
		int max = pagerAdapter.getCount();
		if(pageIndex < 0 || pageIndex >= max)
			return;
		PhotoViewerFragment frag = (PhotoViewerFragment)
			pagerAdapter.instantiateItem(viewPager, pageIndex);
		if(frag != null) {
			frag.setCaptionVisible(show, animate);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			// Stored under the same key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean(CAPTIONS_VAR_NAME, captionsShown);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the content ad again into the same layout that onCreate uses.
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout, AdPlacement.CONTENT);
	}

	/**
	 * Updates the selected fragment to show/hide the caption.
	 */
	@Override
	public void onPageSelected(int position) {
		// The pager's activeView is reset before the newly selected page's caption is synced
		// without animation.
		viewPager.activeView = null;
		updateFragmentCaptions(position, captionsShown, false);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Update the "next" page fragment who is to be selected already
		updateFragmentCaptions(position, captionsShown, false);
		// During a drag both the page at position and the one after it can be visible, so both are
		// synced; on the last page the second call stops at the range check.
		updateFragmentCaptions(position + 1, captionsShown, false);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected int getDetailOverridesResId() {
		// Maps each unpinned detail style to its pinned counterpart; any other style is returned
		// unchanged.
		int detailOverridesResId = super.getDetailOverridesResId();
		switch(detailOverridesResId) {
			case R.style.DetailOverrides_UnpinnedNoImage:
				detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
				break;
				
			case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
				detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
				break;
		}
		return detailOverridesResId;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1578771559_d55562be9e_activity_title);
	}
}
