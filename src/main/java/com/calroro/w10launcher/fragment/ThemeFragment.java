/*
 * Shows a three-column grid of theme or app entries whose JSON list is read from a Firebase Remote
 * Config value. onCreateView reads a config key name and a theme flag from the fragment arguments,
 * binds the adapter to the shared appThems list, and starts a fetch only when the device is
 * online. When the fetch succeeds, the string stored under that key is parsed with Gson, appThems
 * is refilled in place, and the adapter is told to redraw. The progress dialog is set up on
 * creation and dismissed on pause if it is showing.
 */
package com.calroro.w10launcher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calroro.w10launcher.activity.SpacingItemDecoration;
import com.calroro.w10launcher.adapter.ThemeRecyclerAdapter;
import com.calroro.w10launcher.model.AppsCsGroup;
import com.calroro.w10launcher.model.AppThemesHolder;
import com.calroro.w10launcher.model.AppEntry;
import com.calroro.w10launcher.util.SystemHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mplanet.computer.launcher.ten.R;

import java.util.ArrayList;

public class ThemeFragment extends Fragment {
	RecyclerView recyclerView;
	private ThemeRecyclerAdapter adapter;
	private ProgressDialog progressDialog;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	/**
	 * The adapter holds this same list object, so it is always cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<AppEntry> appThems = new ArrayList<>();

	private void fetchResponse(final String url, final boolean isThemeActivity) {
		// Developer mode drops the cache time to zero so each fetch goes to the server instead of
		// reusing values up to an hour old.
		long cacheExpiration = 3600; // 1 hour in seconds.
		if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
				.isDeveloperModeEnabled()) {
			cacheExpiration = 0;
		}

		// The listener is tied to the activity, so it is removed when that activity stops and a
		// late result is not delivered.
		mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(
				getActivity(), new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (task.isSuccessful()) {
							// Activation makes the fetched values visible to getString; without it
							// the previous or default values would be read.
							mFirebaseRemoteConfig.activateFetched();
							String urlString = null;
							// A null key becomes an empty string so the switch cannot throw; an
							// unknown key leaves urlString null.
							switch (url == null ? "" : url) {
							case "AppThemes":
								urlString = mFirebaseRemoteConfig.getString("AppThemes");
								break;
							case "AppsNew":
								urlString = mFirebaseRemoteConfig.getString("AppsNew");
								break;
							case "AppsPopular":
								urlString = mFirebaseRemoteConfig.getString("AppsPopular");
								break;
							case "AppCSApps":
								urlString = mFirebaseRemoteConfig.getString("AppCSApps");
								break;
							case "ThemeNew":
								urlString = mFirebaseRemoteConfig.getString("ThemeNew");
								break;
							case "ThemePopular":
								urlString = mFirebaseRemoteConfig.getString("ThemePopular");
								break;
							}

							// Only a successful fetch reaches here, so a failed fetch leaves the
							// grid as it was.
							parseAppThemesResponse(urlString, isThemeActivity);
						}
					}
				});
	}

	private void parseAppThemesResponse(final String urlStr,
			final boolean isThemeActivity) {
		Gson gson = new Gson();
		try {
			// If parsing fails the list stays partly filled; with null JSON, Gson returns null,
			// "Default" is added, then reading its field throws, leaving only "Default" in theme
			// mode.
			appThems.clear();
			if (isThemeActivity) {
				AppThemesHolder appThemes = gson.fromJson(urlStr,
						AppThemesHolder.class);
				appThems.add(new AppEntry("Default"));
				appThems.addAll(appThemes.appThems);
			} else {
				AppsCsGroup appsCsGroup = gson
						.fromJson(urlStr, AppsCsGroup.class);
				appThems.addAll(appsCsGroup.AppsCSApps);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the grid always reflects whatever the list now holds.
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("RestrictedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_fragment_layout, container,
				false);
		progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(),
				R.style.AlertDialogCustom));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(" Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setTitle("Loading");
		String url = null;
		boolean isThemeActivity = false;
		// With no arguments the key stays null and the flag false, so app mode is used and no
		// config value matches.
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("url");
			isThemeActivity = bundle.getBoolean("isThemeActivity");
		}
		recyclerView = view.findViewById(R.id.recycler);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(),
				R.dimen.medium_margin));
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(
				getActivity(), 3);
		recyclerView.setLayoutManager(mLayoutManager);
		// Theme mode passes 20 and app mode passes 24 to the adapter.
		final int appsScreen = 24;
		final int themesScreen = 20;
		if (isThemeActivity) {
			adapter = new ThemeRecyclerAdapter(getActivity(), appThems,
					themesScreen);
		} else {
			adapter = new ThemeRecyclerAdapter(getActivity(), appThems,
					appsScreen);
		}
		recyclerView.setAdapter(adapter);
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
		// Offline, only a toast is shown and the grid stays empty until the fragment is recreated.
		if (SystemHelper.isOnline(getActivity())) {
			fetchResponse(url, isThemeActivity);
		} else {
			Toast.makeText(getActivity(), "Internet is unavailable",
					Toast.LENGTH_LONG).show();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
