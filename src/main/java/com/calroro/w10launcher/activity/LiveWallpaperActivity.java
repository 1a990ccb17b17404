/*
 * Shows live wallpaper entries from a remote config value in a three-column grid. The grid is
 * bound to an empty list at once. When the remote fetch succeeds, the JSON under the key named by
 * the launching intent is parsed, its entries are appended to that same list, and the adapter is
 * told to redraw.
 */
package com.calroro.w10launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calroro.w10launcher.adapter.ThemeRecyclerAdapter;
import com.calroro.w10launcher.model.AppEntry;
import com.calroro.w10launcher.model.LiveWallpaperHolder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mplanet.computer.launcher.ten.R;

import java.util.ArrayList;

/**
 * Lists the live wallpaper apps of the remote config entry named by the "fetchString" extra.
 */
public class LiveWallpaperActivity extends Activity {
	/**
	 * The adapter holds this list. It is only appended to after a successful fetch, so it starts
	 * empty and may stay so.
	 */
	private final ArrayList<AppEntry> wallpapers = new ArrayList<>();
	private ThemeRecyclerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_fragment_layout);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.medium_margin));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		adapter = new ThemeRecyclerAdapter(this, wallpapers, 26);
		recyclerView.setAdapter(adapter);

		final String key = getIntent().getStringExtra("fetchString");
		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		remoteConfig.setDefaults(R.xml.remote_config_defaults);
		// A fetch within 3600 seconds of the last one may be served from the cache. The listener
		// is tied to this activity, so it is not called after the activity stops.
		remoteConfig.fetch(3600).addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				if (task.isSuccessful()) {
					remoteConfig.activateFetched();
					try {
						// Bad JSON or a missing list throws here and is only logged. The grid then
						// stays as it was.
						wallpapers.addAll(new Gson().fromJson(remoteConfig.getString(key),
								LiveWallpaperHolder.class).LiveWallpaper);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
