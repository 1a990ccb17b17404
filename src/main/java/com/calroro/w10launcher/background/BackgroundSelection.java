/*
 * Shows the bundled wallpapers in a grid through an inline adapter whose items are the drawable
 * ids in WALLPAPERS. A tap hands the chosen id to WallpaperManager and closes the screen. The
 * result is RESULT_OK only when the wallpaper was set; on failure a toast is shown and the
 * activity finishes without setting a result.
 */
package com.calroro.w10launcher.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mplanet.computer.launcher.ten.R;

import java.io.IOException;

/**
 * Picks one of the wallpapers the app ships and sets it as the device's wallpaper.
 */
public class BackgroundSelection extends Activity {
	/**
	 * The order here is the grid order, since position indexes this array directly in both the
	 * adapter and the click handler.
	 */
	private static final int[] WALLPAPERS = {R.drawable.wallpaper_1, R.drawable.wallpaper_2,
			R.drawable.wallpaper_3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_selection);
		GridView grid = (GridView) findViewById(R.id.wallpaper_grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return WALLPAPERS.length;
			}

			@Override
			public Object getItem(int position) {
				return WALLPAPERS[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused, and their scale type, size and image are all reset
				// below.
				ImageView image = convertView == null ? new ImageView(BackgroundSelection.this)
						: (ImageView) convertView;
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.wallpaper_height)));
				image.setImageResource(WALLPAPERS[position]);
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					WallpaperManager.getInstance(BackgroundSelection.this).setResource(WALLPAPERS[position]);
					setResult(RESULT_OK);
				} catch (IOException e) {
					Toast.makeText(BackgroundSelection.this, "Wallpaper not set", Toast.LENGTH_LONG).show();
				}
				// Runs after either branch, so the screen closes whether or not the wallpaper was
				// set.
				finish();
			}
		});
	}
}
