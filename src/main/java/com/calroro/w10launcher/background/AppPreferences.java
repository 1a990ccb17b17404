package com.calroro.w10launcher.background;

import android.content.Context;

/**
 * Made by FileExplorerApp at start; the settings themselves are read through LauncherSettings.
 */
public class AppPreferences {

    /**
     * Takes a context but keeps nothing and reads no settings.
     */
    public AppPreferences(Context context) {
    }
}
