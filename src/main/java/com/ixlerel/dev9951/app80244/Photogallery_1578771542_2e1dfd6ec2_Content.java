/*
 * Shows a fixed set of bundled photos in a swipeable pager and lets the user toggle captions,
 * share a photo or set it as wallpaper. File names, titles and captions come from three parallel
 * string-array resources. The adapter builds one viewer fragment per index and keeps weak
 * references to those fragments, so caption changes reach pages already built. Wallpaper requests
 * pass a storage-permission check, then either stream the asset straight to the wallpaper service
 * or copy it into the public Pictures directory and hand its media-store URI to an attach-data
 * chooser. Sharing copies the asset into private storage and exposes it through a file provider.
 */
package com.ixlerel.dev9951.app80244;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class Photogallery_1578771542_2e1dfd6ec2_Content extends AndromoActivity implements ViewPager.OnPageChangeListener { 
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int selectedPosition = -1;
	/**
	 * Wallpaper features (menu item, context entry and both apply paths) are off when the device
	 * reports wallpaper as unsupported.
	 */
	private boolean wallpaperEnabled = ! DeviceCapabilities.isWallpaperUnsupported();

	/**
	 * When false, the captions menu item is removed and captions start hidden unless saved state
	 * restores them.
	 */
	private boolean captionsEnabled = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private static AndromoActivity.ParentNavigation navigationHelper = new AndromoActivity.ParentNavigation();
	/**
	 * Set just before a direct setStream call and cleared on failure or by the receiver, so the
	 * receiver toasts only while such a request is outstanding.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Shared caption state: getItem passes it to each new fragment, updatePageFragment and the
	 * captions menu push it to existing ones, and it is saved under CaptionState.
	 */
	private boolean captionVisible = captionsEnabled;
	/**
	 * Loaded in onCreate before the adapter is attached, so fragments built by getItem receive the
	 * loaded value.
	 */
	private ViewerSettings viewerSettings = null;

	/**
	 * Listens for the system wallpaper-changed broadcast; the flag check keeps it silent when no
	 * direct set is pending, and clearing the flag limits it to one toast per request.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Pages map one-to-one to entries of the photo files array; fragmentCache tracks each
	 * position's fragment through weak references so the activity can reach it without keeping
	 * destroyed pages alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Builds a new viewer fragment from the three arrays at the same index, so the titles and
		 * captions arrays must be at least as long as files. The asset path is built the same way
		 * as in getPhotoPath: file a.jpg at position 0 yields the gallery_0/a.jpg path under the
		 * gallery folder.
		 */
		public final Fragment getItem(int pos) {
			Resources res = getResources();
			
			if (res != null) {
		        String[] files = res.getStringArray(R.array.Photogallery_1578771542_2e1dfd6ec2_photo_files);
		        String[] titles = res.getStringArray(R.array.Photogallery_1578771542_2e1dfd6ec2_photo_titles);
		        String[] captions = res.getStringArray(R.array.Photogallery_1578771542_2e1dfd6ec2_photo_captions);
		
		        if (files != null && titles != null && captions != null) {
		        	return PhotoViewerFragment.newInstance("Photogallery_1578771542_2e1dfd6ec2/gallery_0/" + files[pos], titles[pos], captions[pos], captionVisible, viewerSettings);
		        }
			}
	        
	        return null;
		}

	   /**
	    * The page count is the length of the files array, which sets the index range getItem uses
	    * on all three arrays.
	    */
	   public final int getCount()
	    {
	        Resources resources = getResources();
	        String[] files = resources.getStringArray(R.array.Photogallery_1578771542_2e1dfd6ec2_photo_files);

	        return files.length;
	    }

	   /**
	    * Clears the weak reference once the state adapter has removed the fragment, so the caption
	    * loop in onOptionsItemSelected gets null and skips that page. The map entry itself stays
	    * until the position is instantiated again.
	    */
	   public final void destroyItem(ViewGroup container, int position, Object object){
			super.destroyItem(container, position, object);
			
			WeakReference<Fragment> w = fragmentCache.get(position);	
			if (w != null) {
				w.clear();
			}
		}

		/**
		 * Returns the fragment the state adapter already holds for the position, or one built by
		 * getItem, and replaces the cache entry with it. updatePageFragment also calls this to
		 * look up a page's fragment, which refreshes the entry as a side effect.
		 */
		public final Object instantiateItem(ViewGroup container, int position){
			Object f = super.instantiateItem(container, position);

			if (f != null) {
				// The cast holds because getItem only creates PhotoViewerFragment instances.
				PhotoViewerFragment p = (PhotoViewerFragment) f;
				// mark existing entry as garbage
				WeakReference<Fragment> w = fragmentCache.get(position);	

				if (w != null) {
					w.clear();
				}

				fragmentCache.put(position, new WeakReference<Fragment>(p));
			}

			return f;
		}
	}
	
	/**
	 * Copies the asset at this position into a folder under the public Pictures directory and asks
	 * the media scanner to index it. The returned URI is the target path even when the copy
	 * throws; the exception is logged and the partial file deleted, so no file stands at that
	 * path. Returns null when the position has no path.
	 */
	private Uri saveToGallery(int position, boolean wallpaper) {
		String path = getPhotoPath(position);
		File destination = null;
		
		if (path != "") {
			Uri path_uri = Uri.parse(path);
	
			if (path_uri != null) {
				String fileName = path_uri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				
				// For wallpaper the base name becomes wallpaper but keeps the asset's extension,
				// so repeated saves produce wallpaper.jpg, then wallpaper1.jpg and so on through
				// uniqueFilePath.
				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					
					fileName = "wallpaper";
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
	
	            File dir;
	
	            // Before API 8 there is no public Pictures accessor, so the same folder is built
	            // by hand under the external storage root.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	                 dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
	                         File.separator + "Boku No Hero Academia Wallpaper");
	          } else {
	                dir = new File(android.os.Environment.getExternalStorageDirectory() +
	                                File.separator + "Pictures" + File.separator + "Boku No Hero Academia Wallpaper");
	          }
	
	            if(!dir.exists()) {
	                dir.mkdirs();
	            }
	
	            String dir_path = dir.getAbsolutePath();
	            File f;
	            Uri new_uri = null;
	            
	            if (dir_path != null) {
	                String file_path = uniqueFilePath(dir_path, fileName, extension);
	                if (file_path != null) {
	                    new_uri = Uri.parse(file_path);
	                    if (new_uri != null) {
	                    	f = new File(new_uri.getPath());
	                    	destination = f;
	                    }
	                }
	            }
	            
			    if (destination != null) {
				    try {   	
				    	copyAssetToFile(getResources().getAssets().openFd(path), destination);
				    	// The scan broadcast asks the media scanner to index the new file, so
				    	// gallery apps list it and getMediaUri can later find its row.
				    	Intent scanintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, new_uri);
				    	sendBroadcast(scanintent);	
				    } catch (IOException e) {
				    	e.printStackTrace();
				    	destination.delete();
				    }
			    }

			    return new_uri;
			}
		}
		
		return null;
	}
	
	private static Uri getMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}
	
	private static String uniqueFilePath(final String dir, String fileBaseName, final String fileExtension) {
	    String fullName = fileBaseName + fileExtension;
	    int i = 0;
	    File file = new File(dir, fullName);
	    while (file.exists()) {
	        fullName = fileBaseName + (++i) + fileExtension;
	        file = new File(dir, fullName);
	    }
	    
	    return "file://" + dir + File.separator+ fullName;
	}
	
	private int permissionRequestCode;
	/**
	 * Saving into the Pictures folder needs WRITE_EXTERNAL_STORAGE, so applyWallpaper runs at once
	 * only when that is already granted. Otherwise a request is sent, after a rationale dialog
	 * when the system says one is due, and onRequestPermissionsResult resumes the flow.
	 */
	private void setWallpaperWithPermission() {
		// Code 2 is the value onRequestPermissionsResult switches on to resume the wallpaper flow.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(Photogallery_1578771542_2e1dfd6ec2_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String explanation = getString(R.string.file_save_permission_request);
				showRationaleDialog(explanation, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The same listener serves both buttons, so only OK sends the request;
						// Cancel just closes the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1578771542_2e1dfd6ec2_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		} else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}	

	/**
	 * Ignores positions outside the pager, which lets onPageScrolled pass position + 1 on the last
	 * page. Fetching through instantiateItem returns the fragment the adapter already holds for
	 * that page.
	 */
	private void updatePageFragment(int position, boolean captionVisible, boolean animate) {
		// does the fragment still exists?
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (f != null) {
				f.setCaptionVisible(captionVisible, animate);
			}
		}
	}
	
	/**
	 * Streams the asset in 8 KB chunks until read returns -1. A read, write or close failure is
	 * logged and rethrown, so saveToGallery can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
		byte[] buffer = new byte[8192];
		int length;

		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * One listener is attached to both OK and Cancel; callers tell the buttons apart by the which
	 * argument.
	 */
	private void showRationaleDialog(String message, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, onClickListener)
			.setNegativeButton(android.R.string.cancel, onClickListener)
			.create()
			.show();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1578771542_2e1dfd6ec2_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	private boolean shareEnabled = true;
	private boolean restorePositionEnabled = true;
	/**
	 * Copies the asset into app-private storage under a millisecond-timestamp name with the
	 * asset's extension, then wraps it in a content URI from the file provider whose authority is
	 * the package name plus .provider. Any exception during the copy or the URI lookup yields
	 * null, which callers treat as nothing to share.
	 */
	private Intent createShareIntent(int position) {
		// sharing disabled?
		if (!shareEnabled) {
			return null;
		}	
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String path = getPhotoPath(position);
		
		if (path != "") {
			// get the extension
			String extension = path.substring(path.lastIndexOf("."));
			// A fresh timestamp name for each share keeps earlier copies intact.
			String name = System.currentTimeMillis() + extension;
			File f = new File(getFilesDir(), name);

			try {
				InputStream is = getAssets().open(path);
				byte[] buffer = new byte[1024];
				int count;
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(f);
			
					// The loop stops when read returns 0 or -1.
					while ((count = is.read(buffer, 0, buffer.length)) > 0)
						fos.write(buffer, 0, count);
				} finally {
					if (fos != null) {
						fos.close();
					}
					is.close();
				}
				
				Context c = getApplicationContext();
				Uri contentUri = FileProviderWrapper.getUriForFile(c, c.getPackageName() + ".provider", f);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				return shareIntent;
			} catch (Exception e) {
				return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Wraps the share intent in a titled chooser; null passes through when sharing is off or the
	 * copy failed, and callers then start nothing.
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled) {
			return null;
		}
		
		Intent i = createShareIntent(position);
		
		if (i != null) {
			String dialogTitle = getString(R.string.share_using);
			
			return Intent.createChooser(i, dialogTitle);
		}
		
		return null;
	}
	
	/**
	 * Returns the asset path under the gallery folder, or an empty string for an out-of-range
	 * position or empty entry; callers treat the empty string as no photo.
	 */
	private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Photogallery_1578771542_2e1dfd6ec2_photo_files);
        String path = "";
        
        if (position >= 0 && position < files.length && files[position] != "") {  
			path = "Photogallery_1578771542_2e1dfd6ec2/gallery_0/" + files[position];
		}
        
        return path;
	}
	
	/**
	 * Below API 9, when the fallback chooser is unsupported, streams the asset straight into
	 * WallpaperManager and relies on the receiver for the success toast. Otherwise it goes through
	 * attachAsWallpaper, which saves a gallery copy and offers a chooser.
	 */
	private void applyWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.supportsChooser()) {
			String path = getPhotoPath(position);
			if (path != "") {
				try {
					// Set before setStream so the wallpaper-changed broadcast that follows finds
					// it; cleared on failure so a later unrelated change shows no toast.
					wallpaperPending = true;
					AssetManager am = getResources().getAssets();
					InputStream instr = am.open(path);
					try {
						WallpaperManager.getInstance(Photogallery_1578771542_2e1dfd6ec2_Content.this).setStream(instr);
					} finally {
						instr.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Photogallery_1578771542_2e1dfd6ec2_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}	
		} else {
			attachAsWallpaper(position);
		}
	}
	
	/**
	 * Saves the photo into the Pictures folder under the wallpaper base name, resolves its
	 * media-store URI and sends an ATTACH_DATA chooser so the user picks the app that applies it.
	 * If no activity handles the chooser, it uses WallpaperFallback when available, else a direct
	 * setStream as in applyWallpaper. A missing media URI shows the failure toast.
	 */
	private void attachAsWallpaper(int position) {
		// wallpaper disabled?
		if (!wallpaperEnabled) {
			return;
		}
		
		String path = getPhotoPath(position);
		if (path != "") {	
			// wallpaperEnabled is true at this point, so the save always uses wallpaper naming.
			Uri savedUri = saveToGallery(position, wallpaperEnabled);
	        
			Uri contentUri = getMediaUri(Photogallery_1578771542_2e1dfd6ec2_Content.this, new File(savedUri.getPath()));
			if (contentUri != null) {
				Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	
				setWallpaperIntent.setDataAndType(contentUri, "image/*");
	        
	            setWallpaperIntent.putExtra("mimeType", "image/*");
	            // The grant flags pass read and write access on the content URI to whichever app
	            // the user picks.
	            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	        
	            String title = getString(R.string.set_as_chooser_title);
	            Intent chooserIntent = Intent.createChooser(setWallpaperIntent, title);
	            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            
	            try {
	            	startActivity(chooserIntent);     
	            } catch(android.content.ActivityNotFoundException ex) {
	            	if (WallpaperFallback.isAvailable()) {
						WallpaperFallback.show(Photogallery_1578771542_2e1dfd6ec2_Content.this);
	            	} else {
	            		// no app handles the chooser, set the wallpaper directly
	            		try {
	            			if (path != "") {
	            				try {
	            					wallpaperPending = true;
	            					InputStream instr = getResources().getAssets().open(path);
	            					try {
	            						WallpaperManager.getInstance(Photogallery_1578771542_2e1dfd6ec2_Content.this).setStream(instr);
	            					} finally {
	            						instr.close();
	            					}
	            				} catch (IOException e) {
	            					wallpaperPending = false;
	            					Toast.makeText(Photogallery_1578771542_2e1dfd6ec2_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            				}
	            			}
	            		} catch (NullPointerException e) {
	            			// ignored
	            		}
	            	}
				}
			} else {
				Toast.makeText(Photogallery_1578771542_2e1dfd6ec2_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
         }	
	}

	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * Maps the two unpinned detail styles to their pinned counterparts and returns any other style
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return result;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * During a drag the visible pages are position and position + 1, so both get the current
	 * caption state without animation; updatePageFragment skips position + 1 when it is past the
	 * end.
	 */
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		updatePageFragment(position, captionVisible, false);
		updatePageFragment(position + 1, captionVisible, false);
	}

	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onDestroy() {
		// resources cleanup
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key defaults to true, so a bundle without it shows captions.
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		} 
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Saves the caption toggle under the same key that onCreate and onRestoreInstanceState read.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionVisible);
		} 
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	
	public void onPause() {
		super.onPause();
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only code 2 belongs to this activity. The current page is read again here, so the
			// wallpaper comes from whichever page shows when the user answers.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}    

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1578771542_2e1dfd6ec2_activity_title);
		// Saved state wins over the captionsEnabled default, so recreating the activity keeps the
		// user's toggle.
		captionVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		viewerSettings = ViewerSettings.fromContext(this);
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        
        //set page margin
        float pageMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, 
        		getResources().getDisplayMetrics());
        
        // 16 dp converted to pixels for this display, e.g. 32 px at density 2.0, then truncated to
        // int.
        viewPager.setPageMargin((int) pageMarginPx);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
          
        // The launching intent may carry index_position; -1 means absent and leaves the pager on
        // its first page.
        if (restorePositionEnabled) {
	        int index = -1;
	        Intent intent = getIntent();
	        Bundle extras = intent.getExtras();
	        
	        if (extras != null) {
	        	index = extras.getInt("index_position", -1);
	        }
	            
	        if (index != -1) {
	        	// false jumps straight to the page without a scroll animation.
	        	viewPager.setCurrentItem(index, false);
	        }
        }
		AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}


	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Entries are told apart by group id, 1 for wallpaper and 3 for share, which
        // onContextItemSelected switches on.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (wallpaperEnabled) {
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Acts on the page currently showing, whatever view opened the menu.
		int position = viewPager.getCurrentItem();
		
		if (position != -1) {
			switch (item.getGroupId()) {
				// A disabled action breaks out and still returns true, so the event counts as
				// handled.
				case 1: {
					// wallpaper disabled?
					if (!wallpaperEnabled) {
						break;
					} else {
						setWallpaperWithPermission();
					}
					
					return true;
				}
		
				case 2: {
					break;
				} 
				
				case 3: {
					if (!shareEnabled) {
						break;
					} else {
						Intent shareIntent = createShareChooser(position);	
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					
					return true;
				}		
				default: return super.onContextItemSelected(item);
			}
			
			return true;
		}		
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the full menu, removes the captions and wallpaper items when those features are
		// off, then adds share as an always-visible action with an icon.
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
        	if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}	
        }
        
        if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, getString(R.string.options_menu_share));
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
            
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
				
			case R.id.captions:
				// The current page fades. Other cached pages change at once, through the weak
				// references. Pages created later get captionVisible from getItem.
				captionVisible = !captionVisible;
				int index = viewPager.getCurrentItem();
				updatePageFragment(index, captionVisible, true);
				
				// update the others
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					if (i != index) {
					  PhotoViewerFragment f = null;
					  // Positions never instantiated have no entry and destroyed ones hold a
					  // cleared reference; both yield null and are skipped.
					  WeakReference<Fragment> w = pagerAdapter.fragmentCache.get(i);
					  if (w != null) {
						  f = (PhotoViewerFragment) w.get();
					  }
					  if (f != null) {
						  f.setCaptionVisible(captionVisible, false);
					  }
					}
				}
				
				return true;
				
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}			
	}

	@Override
	public void onPageSelected(int pos) {
		// Clears the pager's activeView, then applies the current caption state to the newly
		// selected page without animation.
		viewPager.activeView = null;
		updatePageFragment(pos, captionVisible, false);
	}
}
