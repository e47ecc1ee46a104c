package com.ixlerel.dev9951.app80244;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a gallery: the photo decoded from its asset, its title and its caption, shown or
 * hidden. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * These are argument keys. The caption state lives under CAPTION_VISIBLE so that
	 * setCaptionVisible can change it after the page is made.
	 */
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "captionVisible";
	private static final String SETTINGS = "settings";

	private TextView caption;

	/**
	 * With null settings, the layout's own colours stay.
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ViewerSettings settings) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		args.putSerializable(SETTINGS, settings);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		ImageView photo = view.findViewById(R.id.photo);
		TextView title = view.findViewById(R.id.photo_title);
		// Kept in a field so setCaptionVisible can reach it. It is null until the view is made.
		caption = view.findViewById(R.id.photo_caption);

		// If the asset fails to open, the error is printed and the page shows no photo, but the
		// title and caption are still filled in.
		try {
			InputStream in = inflater.getContext().getAssets().open(args.getString(ASSET_PATH));
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		registerForContextMenu(photo);
		title.setText(args.getString(TITLE));
		caption.setText(args.getString(CAPTION));

		ViewerSettings settings = (ViewerSettings) args.getSerializable(SETTINGS);
		if (settings != null) {
			view.setBackgroundColor(settings.backgroundColor);
			title.setTextColor(settings.textColor);
			caption.setTextColor(settings.textColor);
		}
		// Applied without animation, so a new view starts in its final state instead of fading.
		setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);
		return view;
	}

	/**
	 * Keeps the state in the arguments, so a page whose view is not made yet, or is made again,
	 * shows it too. With animate, the caption fades in or out.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// getArguments() must be non-null, so this works only on pages made by newInstance. The
		// state is written before the null check, so it is kept even when no view exists yet.
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (caption == null) {
			return;
		}
		if (animate) {
			// The caption is made visible first so a fade-in can be seen. After a fade-out it
			// stays VISIBLE at alpha 0.
			caption.setVisibility(View.VISIBLE);
			caption.animate().alpha(visible ? 1f : 0f);
		} else {
			// Cancels a running fade so it cannot override the alpha set next.
			caption.animate().cancel();
			caption.setAlpha(visible ? 1f : 0f);
			caption.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
