/*
 * Wraps one public list of AppEntry, null until assigned.
 */
package com.calroro.w10launcher.model;

import java.util.ArrayList;

public class LiveWallpaperHolder {
	public ArrayList<AppEntry> LiveWallpaper;
}
