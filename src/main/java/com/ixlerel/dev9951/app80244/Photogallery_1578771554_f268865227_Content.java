/*
 * A full-screen photo viewer that pages through images bundled as app assets, listed in three
 * parallel resource string arrays for files, titles and captions. A ViewPager uses
 * PhotoPagerAdapter to build one PhotoViewerFragment per page, and the activity keeps a single
 * caption-visibility flag that it pushes into new pages and cached pages and saves across
 * recreation. The context menu and the options menu lead to sharing and to setting the wallpaper.
 * Sharing copies the asset to internal storage, exposes it through a file provider and opens a
 * chooser. Setting the wallpaper checks the storage permission, copies the asset to public
 * Pictures, resolves a MediaStore Uri and opens a "set as" chooser, with direct WallpaperManager
 * fallbacks. A receiver that is registered in onCreate and unregistered in onDestroy turns a
 * wallpaper change this activity started into a success toast.
 */
package com.ixlerel.dev9951.app80244;

import android.Manifest;
import android.annotation.TargetApi;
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

public class Photogallery_1578771554_f268865227_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	int lastPosition = -1;
	/**
	 * When true, onCreate opens the page named by the "index_position" intent extra. A missing
	 * extra, or the value -1, leaves the pager on its first page.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Set to 2 before every storage permission request. onRequestPermissionsResult matches the
	 * literal 2, so the two values must change together.
	 */
	private int permissionRequestCode;

	/**
	 * When DeviceCapabilities.isWallpaperUnsupported() is true, every wallpaper entry point is hidden or
	 * ignored, since the menus and both setters check this flag.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * Gates the share context-menu item, the share action-bar item and both share-intent builders.
	 */
	private boolean shareEnabled = true;
	/**
	 * Sets the caption state a fresh activity starts with. It also decides whether the captions
	 * toggle stays in the options menu: with false, that item is removed.
	 */
	private boolean captionsDefault = false; // initial value
	/**
	 * A single final instance, so the object registered in onCreate is the same one unregistered
	 * in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * True from just before a direct WallpaperManager.setStream call until the receiver sees the
	 * change broadcast or the call fails. This limits the success toast to changes this activity
	 * made through that path.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption visibility applied to every page. The options menu toggles it, and it is saved and
	 * restored under "CaptionState".
	 */
	private boolean captionsShown = captionsDefault;
	/**
	 * Built in onCreate and handed to each new page fragment, so the adapter must not create pages
	 * before onCreate sets it.
	 */
	private ViewerSettings viewerSettings = null;

	/**
	 * Builds pages from the resource arrays. It also keeps weak references to the fragments it
	 * hands out, keyed by position, so the activity can reach live pages without keeping them
	 * alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Entries are replaced on instantiate and cleared, but never removed, on destroy. A key
		 * can therefore map to a cleared reference, and readers must null-check get().
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
		
	    public PhotoPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public final Fragment getItem(int position) {
	    	// Reads all three arrays on every call and indexes each one by position. The titles
	    	// and captions arrays must therefore be at least as long as the files array. For file
	    	// "a.jpg", the asset path becomes
	    	// "Photogallery_1578771554_f268865227/gallery_2/a.jpg". captionsShown is captured at
	    	// creation time.
	    	Resources resources = getResources();
			String[] photoFiles;
			String[] photoTitles;
			String[] photoCaptions;
			if (resources != null) {
				photoFiles = resources.getStringArray(R.array.Photogallery_1578771554_f268865227_photo_files);
				photoTitles = resources.getStringArray(R.array.Photogallery_1578771554_f268865227_photo_titles);
				photoCaptions = resources.getStringArray(R.array.Photogallery_1578771554_f268865227_photo_captions);
			} else {
				return null;
			}
	    	if (photoFiles != null && photoTitles != null && photoCaptions != null) {

	    		return PhotoViewerFragment.newInstance(
	    				"Photogallery_1578771554_f268865227" + "/" + "gallery_2" + "/" + photoFiles[position],
						photoTitles[position], photoCaptions[position],
                        captionsShown, viewerSettings);
	    	} else {
	    		return null;
	    	}
	    }

	    @Override
	    public final int getCount() {
            // The page count comes from the files array alone.
            return getResources().getStringArray(R.array.Photogallery_1578771554_f268865227_photo_files).length;
        }

	    @Override
	    public final void destroyItem(ViewGroup container, int position, Object object) {
	        super.destroyItem(container, position, object);
	        // Clearing the reference after super removes the page means the caption loop in
	        // onOptionsItemSelected skips pages that are gone.
	        WeakReference<Fragment> reference = fragmentRefs.get(position);
	        if (reference != null) {
	            reference.clear();
	        }
	    }
	    
	    @Override
	    public final Object instantiateItem(ViewGroup container, int position) {
	        // Super returns the fragment it already holds for this position, or else gets a new
	        // one from getItem. The cast assumes every page is a PhotoViewerFragment.
	        Object obj = super.instantiateItem(container, position);
	        if (obj != null) {
		        PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
		        WeakReference<Fragment> reference = fragmentRefs.get(position);
		        if (reference != null) {
		        	reference.clear();
		        }
		        // Any older reference for this position has just been cleared, so the map only
		        // tracks the fragment currently shown there.
		        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
		        return fragment;
	        } else {
	        	return null;
	        }
	    }
	}
	
	/**
	 * Copies an asset into a subfolder of public Pictures and asks the media scanner to index it.
	 * It returns null only when assetsPath is empty. An IOException is printed and the partial file
	 * deleted, and the Uri is still returned. With a non-empty prefix, the asset's own extension
	 * replaces the extension argument. With a null or empty prefix, "image" and ".jpg" are used.
	 * Example: asset "cat.png" with prefix "wallpaper" gives "wallpaper.png", or "wallpaper1.png"
	 * if that name is taken.
	 */
	private static Uri prepareImageUri(Context context, String assetsPath,
			String filePrefix, String extension) {
		Uri extUri = null;
		String url = null;
		File file = null;
		if (assetsPath != "") {
			Uri assetsUri = Uri.parse(assetsPath);
			if (assetsUri != null) {
				String lastSegment = assetsUri.getLastPathSegment();
				// Takes everything from the last dot onward, so "cat.png" gives ".png".
				String dotExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
				if (filePrefix != null && !"".equals(filePrefix)) {
					extension = dotExtension;
				} else {
					filePrefix = "image";
					extension = ".jpg";
				}
				File outDir;
				// From Froyo on, the public Pictures directory API is used. Older versions build
				// the same folder path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outDir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator + "Boku No Hero Academia Wallpaper");
				} else {
					outDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + Environment.DIRECTORY_PICTURES
									+ File.separator + "Boku No Hero Academia Wallpaper");
				}
				if (!outDir.exists()) {
					outDir.mkdirs();
				}
				String path = outDir.getAbsolutePath();
				if (path != null) {
					url = uniqueFileUrl(path, filePrefix, extension);
				}
				if (url != null) {
					extUri = Uri.parse(url);
					if (extUri != null) {
						file = new File(extUri.getPath());
					}
				}

				if (file != null) {
					try {
						// openFd throws FileNotFoundException, an IOException, for an asset it
						// cannot open as a descriptor. That case lands in the catch below, like
						// any other copy failure.
						AssetFileDescriptor aFD = context.getResources().getAssets().openFd(assetsPath);
						copyAssetToFile(aFD, file);
						// The scan request lets MediaStore index the copy, so findMediaStoreUri
						// can find a row for it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extUri);
						context.sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
					}
				}
			}
		}
		return extUri;
	}
	
	/**
	 * Matches the file's absolute path against the DATA column and appends the first row's _ID to
	 * the external images Uri, so id 42 gives ".../images/media/42". With no row and an existing
	 * file, it inserts a row and returns the inserted Uri, which covers a copy the scanner has not
	 * indexed yet. If the file is missing, it returns null.
	 */
	private static Uri findMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        }
        // The cursor is closed on both the found and the not-found branch before the method
        // returns.
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
        	ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }
	
	/**
	 * Probes prefix+extension, then prefix1+extension, prefix2+extension and so on until it finds
	 * a free name. With wallpaper.jpg and wallpaper1.jpg present, it returns ".../wallpaper2.jpg".
	 * The name is only checked, not reserved.
	 */
	private static String uniqueFileUrl(final String dirPath, String preferredFileName, String extension) {
		int index = 0;
		String fileNameWithSuffix = preferredFileName + extension;
		File locFile = new File(dirPath, fileNameWithSuffix);
		while (locFile.exists()) {
			index++;
			fileNameWithSuffix = preferredFileName + index + extension;
			locFile = new File(dirPath, fileNameWithSuffix);
		}
		return "file://" + dirPath + File.separator + fileNameWithSuffix;
	}
	
    /**
     * Storage write access is needed because the wallpaper path saves a copy into public Pictures.
     * If access is granted, the current page is set at once. Otherwise a request is made,
     * sometimes after a rationale dialog, and onRequestPermissionsResult sets the page that is
     * current when the answer arrives.
     */
    private void setWallpaperWithPermission() {
    	permissionRequestCode = 2;
    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
	                        new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            // The OK and cancel buttons share this listener, so only the
		                            // positive button leads to a request, and cancel does nothing.
		                            if (which == DialogInterface.BUTTON_POSITIVE) {
		                                ActivityCompat.requestPermissions(Photogallery_1578771554_f268865227_Content.this,
		                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		                            }
		                        }
	                        }
	                );
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
        	setWallpaper(viewPager.getCurrentItem());
        }
    }
	
	private void updatePageCaption(int position, boolean show, boolean animate) {
		// The bounds check drops positions outside the gallery, such as the position+1 that
		// onPageScrolled passes on the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment =
					(PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(show, animate);
			}
		}
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Any IOException is printed and rethrown, so
	 * prepareImageUri can delete the partial output file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in =  new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			byte[] buffer = new byte[1024 * 8];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

    /**
     * Both buttons get the same listener, so the callback must tell them apart by its which
     * argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

	/**
	 * Shared by every instance. isParentReachable queries it with the "material" key.
	 */
	private static AndromoActivity.ParentNavigation parentChecker = new AndromoActivity.ParentNavigation();
	
	/**
	 * Copies the asset into the app's internal files directory under a name made of the current
	 * milliseconds and the asset's extension. A millis value of 12345 and an asset "a.png" give
	 * "12345.png". That file is exposed through the package's ".provider" authority. Any exception
	 * during the copy or the Uri lookup yields null, and callers then start nothing.
	 */
	private Intent createShareIntent(int position) {
		String assetPath;
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
        	intent.setType("image/*");
        	assetPath = getPhotoPath(position);
	        if (assetPath != "") {
                String dotExtension = assetPath.substring(assetPath.lastIndexOf("."));
                File f = new File(this.getFilesDir(), System.currentTimeMillis() + dotExtension);
                try {
	                InputStream is = getAssets().open(assetPath);
	                byte[] buffer = new byte[1024];
	                FileOutputStream fos = null;
	                try {
	                	fos = new FileOutputStream(f);
	                	int length;
	                	// The loop stops at the first read that returns 0 or less.
	                	while ((length = is.read(buffer, 0, buffer.length)) > 0) {
	                		fos.write(buffer, 0, length);
	                	}
	                } finally {
	                	if (fos != null) {
	                		fos.close();
	                	}
	                	is.close();
	                }
	                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
	    	        // The read grant lets the receiving app open the content Uri without any
	    	        // storage permission of its own.
	    	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                } catch (Exception e) {
                	intent = null;
    			}
	        } else {
	        	intent = null;
	        }
    	}
		return intent;
	}
	
	/**
	 * Returns null when sharing is off or when the share intent could not be built, and both
	 * callers check for that.
	 */
	private Intent createShareChooser(int position) {
		Intent intent = null;
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
	        if (shareIntent != null) {
	        	intent = Intent.createChooser(
	        			shareIntent, getString(R.string.share_using));
	        }
    	}
		return intent;
	}
	
	/**
	 * Returns "" for an out-of-range position or an empty entry, and callers test for "" to skip
	 * the action. The path format must match the one built in getItem.
	 */
	private String getPhotoPath(int position) {
		String path = "";
		String[] photoFilesArray = getResources().getStringArray(R.array.Photogallery_1578771554_f268865227_photo_files);
		if (position >= 0 && position < photoFilesArray.length) {
			if (photoFilesArray[position] != "") {
				path = "Photogallery_1578771554_f268865227" +
						"/" +
						"gallery_2" +
						"/" +
						photoFilesArray[position];
			}
		}
		return path;
	}
	
	private void setWallpaper(int position) {
    	if (wallpaperEnabled) {
	    	// From Gingerbread on, or when WallpaperFallback reports chooser support, the chooser
	    	// path is used. Otherwise the asset is streamed straight into WallpaperManager.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.supportsChooser()) {
	    		setWallpaperFromAssets(position);
	    	} else {
		    	String assetPath = getPhotoPath(position);
	    		if (assetPath != "") {
	    			try {
	    				// The flag is set before setStream so the change broadcast that follows
	    				// shows the success toast. The catch resets it so a later, unrelated
	    				// change shows no toast.
	    				wallpaperPending = true;
	    		    	InputStream is = getResources().getAssets().open(assetPath);
	    		    	try {
	    		    		WallpaperManager.getInstance(this).setStream(is);
	    		    	} finally {
	    		    		is.close();
	    		    	}
	    			} catch (IOException e1) {
	    				wallpaperPending = false;
	                	Toast.makeText(this,
	                			R.string.failed_to_set_wallpaper,
	        					Toast.LENGTH_LONG).show();
	    			}
	    		}
	    	}
    	}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setWallpaperFromAssets(int position) {
		if (wallpaperEnabled) {
	    	String wallpaperPath = getPhotoPath(position);
	    	if (wallpaperPath != "") {
	    		// Because the prefix is non-empty, the ".jpg" argument is replaced by the asset's
	    		// own extension, so "b.png" is saved as "wallpaper.png" or "wallpaperN.png".
	    		Uri fileUri = prepareImageUri(this, wallpaperPath, "wallpaper", ".jpg");
	    		Uri imageUri = findMediaStoreUri(this, new File(fileUri.getPath()));
	    		if (imageUri != null) {
	    			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    		intent.setDataAndType(imageUri, "image/*");
	    			intent.putExtra("mimeType", "image/*");
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		            // The chooser is started as a new task.
		            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            try {
		            	startActivity(chooser);
		            } catch (ActivityNotFoundException ex) {
			        	if (WallpaperFallback.isAvailable()) {
			        		WallpaperFallback.show(this);
						} else {
				        	try {
				    	    	if (wallpaperPath != "") {
				    	    		try {
				    	    			// Same pending-flag handling as in setWallpaper, so only
				    	    			// this direct stream produces the success toast.
				    	    			wallpaperPending = true;
				    	    	    	InputStream is = getResources().getAssets().open(wallpaperPath);
				    	    	    	try {
				    	    	    		WallpaperManager.getInstance(this).setStream(is);
				    	    	    	} finally {
				    	    	    		is.close();
				    	    	    	}
				    	    		} catch (IOException e1) {
				    	    			wallpaperPending = false;
					                	Toast.makeText(this,
					                			R.string.failed_to_set_wallpaper,
					        					Toast.LENGTH_LONG).show();
				    	    		}
				    	    	}
					    	} catch(NullPointerException e) {
					    	}
						}
		    		}
	    		} else {
	    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    		}
	    	}
	    }
    }

    /**
     * Reads and clears the activity's pending flag. A change made through the chooser never sets
     * that flag, so it shows no toast here.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override 
        public void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
        		Toast.makeText(context,
		    			R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
        }
    }

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
    @Override
    protected boolean isParentReachable() {
    	return parentChecker.isReachable(this, "material");
    }
    
    @Override
    public String[] getParentClassNamesArray() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected int getDetailOverridesResId() {
    	// Maps each unpinned detail style to its pinned counterpart. For example, UnpinnedNoImage
    	// becomes PinnedNoImage, and any other style passes through unchanged.
    	int result = super.getDetailOverridesResId();
    	if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		result = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
    		result = R.style.DetailOverrides_PinnedNoImage;
    	}
		return result;
	}
    
    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
    @Override
    protected boolean isDetailActivity() {
    	return true;
    }
    
    @Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
    @Override
    protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
    
    @Override
    protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1578771554_f268865227_activity_title);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1578771554_f268865227_activity_title);
        // A fresh start uses captionsDefault. Recreation reads the saved flag, which defaults to
        // true if the key is missing.
        captionsShown = captionsDefault;
        if (savedInstanceState != null) {
        	captionsShown = savedInstanceState.getBoolean(
        			"CaptionState", true);
        }
        // Must come before the adapter exists, because getItem passes this value to every page it
        // builds.
        viewerSettings = ViewerSettings.fromContext(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        float pageMargin = 16;
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 that is 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
    	viewPager.setOnPageChangeListener(this);
        if (useIntentIndex) {
        	int currentPage = -1;
        	Bundle extras = getIntent().getExtras();
        	if (extras != null) {
        		currentPage = extras.getInt("index_position", -1);
        	}
            if (currentPage != -1) {
            	// Runs after setAdapter so the pager knows its page count. Passing false jumps to
            	// the page without a scroll animation.
            	viewPager.setCurrentItem(currentPage, false);
            }
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
	        case 2: {
	            // Only a grant triggers the wallpaper. A denial, or an empty result from an
	            // interrupted request, does nothing.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		        	setWallpaper(viewPager.getCurrentItem());
	            }
	        } break;
	        default:
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
        	// Reads the same key, with the same default, as onCreate.
        	captionsShown = savedInstanceState.getBoolean(
        			"CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
        	// The key "CaptionState" must match both readers above.
        	outState.putBoolean("CaptionState", captionsShown);
        }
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
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	// Repeats the content ad load from onCreate once the base class signals a delayed load.
    	AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    	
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
        unregisterReceiver(wallpaperReceiver);
    }
	
	@Override 
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	    // Add menu items
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Each item is told apart by group id (1 for wallpaper, 3 for share), and
			// onContextItemSelected switches on those same ids. Every item id is 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	
	@Override 
    public boolean onContextItemSelected(MenuItem item) {
	    int position = viewPager.getCurrentItem();
	    if (position != -1) {
		    switch (item.getGroupId()) {
		        case 1:
		        	if (wallpaperEnabled) {
		        		setWallpaperWithPermission();
		        	}
		            return true;
		        case 2:
		            // Group 2 is consumed without any action.
		            return true;
		        case 3:
		        	if (shareEnabled) {
			        	Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
		                    startActivity(shareIntent);
			        	}
		        	}
		        	return true;
		        default:
		        	return super.onContextItemSelected(item);
		    }
	    } else {
	    	return super.onContextItemSelected(item);
	    }
	}
	
	@Override 
    public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
	    if (menu != null) {
	    	// The captions toggle is removed when captions start hidden, so it only appears when
	    	// captionsDefault is true.
	    	if (!captionsDefault) {
	    		menu.removeItem(R.id.captions);
	    	}
	    	if (!wallpaperEnabled) {
		    	menu.removeItem(R.id.set_as_wallpaper);
	    	}
	    }
	    if (shareEnabled) {
		    // Added in code with R.id.share so onOptionsItemSelected catches it next to the
		    // inflated items.
		    MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		    if (item != null) {
		    	item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    	item.setIcon(R.drawable.ic_share_black_24dp);
		    }
	    }
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
        	case R.id.set_as_wallpaper:
	        	setWallpaperWithPermission();
	            return true;
        	case R.id.captions:
        		// The current page animates the change. Other pages still tracked by the adapter
        		// switch without animation, and pages created later pick the flag up through
        		// getItem.
        		captionsShown = !captionsShown;
        		int index = viewPager.getCurrentItem();
        		updatePageCaption(index, captionsShown, true);
        		// Only pages the adapter still holds get updated
            	for (int i = 0; i < pagerAdapter.getCount(); i++) {
            		Fragment cached = null;
            		WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
            		if (reference != null) {
            			cached = reference.get();
            		}
            		PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
        			if (i != index && fragment != null) {
        				fragment.setCaptionVisible(captionsShown, false);
        			}
        		}
        		return true;
	        case R.id.share:
	        	Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
	            if (shareIntent != null) {
                    startActivity(shareIntent);
	            }
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, the page at this position and the one to its right can both be visible,
		// so both get the current caption state. Animation is off because this runs on every
		// scroll step.
		updatePageCaption(position, captionsShown, false);
		updatePageCaption(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.activeView = null;
		// Reapplies the caption state to the newly selected page, without animation.
		updatePageCaption(position, captionsShown, false);
	}
}
