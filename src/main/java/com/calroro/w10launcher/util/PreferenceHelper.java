package com.calroro.w10launcher.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The explorer's settings, read from the app's default preferences.
 */
public class PreferenceHelper {
	private final SharedPreferences preferences;

	public PreferenceHelper(Activity context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The folder the explorer opens in: the "startDir" setting, else the external storage.
	 */
	public File getStartDir() {
		// Stored as a path string. When the setting is unset, the external storage root is used.
		return new File(preferences.getString("startDir", Environment.getExternalStorageDirectory().getAbsolutePath()));
	}

	/**
	 * Whether going up selects the folder that was left.
	 */
	public boolean focusOnParent() {
		// On unless the setting was stored as false.
		return preferences.getBoolean("focusOnParent", true);
	}

	/**
	 * Nothing in the app asks for the licence agreement, so it stays unaccepted unless stored.
	 */
	public boolean isEulaAccepted() {
		return preferences.getBoolean("eulaAccepted", false);
	}
}
