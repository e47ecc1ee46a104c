/*
 * Shows the galleries as a plain list of their titles and, on a tap, starts the gallery activity
 * at the tapped position. GALLERIES and TITLES are parallel arrays: TITLES[i] labels GALLERIES[i],
 * and the list position is the only link between them.
 */
package com.ixlerel.dev9951.app80244;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by title and opens the one chosen.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Order matters here: the position a tap reports indexes this array directly. A new gallery
	 * needs its title at the same index in TITLES.
	 */
	private static final Class<?>[] GALLERIES = {
			Photogallery_1578771542_2e1dfd6ec2_Content.class,
			Photogallery_1578771554_f268865227_Content.class,
			Photogallery_1578771559_d55562be9e_Content.class };
	private static final int[] TITLES = {
			R.string.Photogallery_1578771542_2e1dfd6ec2_activity_title,
			R.string.Photogallery_1578771554_f268865227_activity_title,
			R.string.Photogallery_1578771559_d55562be9e_activity_title };

	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Titles are resolved once, when the screen is created, so the adapter holds plain strings
		// in TITLES order.
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes from the adapter built from TITLES, so it stays in range only while both
		// arrays have the same length.
		startActivity(new Intent(this, GALLERIES[position]));
	}
}
