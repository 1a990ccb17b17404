/*
 * Mutable tile record filled by seven overloaded constructors, each of which sets a different
 * subset of fields. Any field a constructor skips keeps its Java default: null, false or 0.
 * Callers pick the overload by what the tile shows: a resource image id, an icon string with a
 * time, or an info name. Some overloads also take a notification count and a folder icon index.
 */
package com.calroro.w10launcher.model;

/**
 * 
 * TILE item will have all the information for the Tile.
 * It will be different if we have different scenarios. 
 *
 */
public class TileItem {
	public String name;
	public int imageid;
	public boolean isApp;
	public String pkg;
	public boolean isHidden;
	public String icon;
	public String time;
	public int noti_count;
	public int folderIconIndex;
	public String infoName;

	public TileItem(String name, boolean isApp, int image, String value,
			boolean isHidden, int noti_count, int folderIconIndex) {
		this.name = name;
		this.isApp = isApp;
		this.imageid = image;
		// The value argument is stored as pkg. The other image-id overloads do the same.
		this.pkg = value;
		this.isHidden = isHidden;
		this.noti_count = noti_count;
		this.folderIconIndex = folderIconIndex;
	}

	public TileItem(String name, boolean isApp, int image, String value,
			boolean isHidden, int noti_count) {
		this.name = name;
		this.isApp = isApp;
		this.imageid = image;
		this.pkg = value;
		this.isHidden = isHidden;
		this.noti_count = noti_count;
	}

	public TileItem(String name, boolean isApp, int image, String value,
			boolean isHidden) {
		this.name = name;
		this.isApp = isApp;
		this.imageid = image;
		this.pkg = value;
		this.isHidden = isHidden;
	}

	/**
	 * Leaves imageid at 0, isHidden false and infoName null.
	 */
	public TileItem(String name, boolean isApp, String value,
			String iconValue, String time) {
		this.name = name;
		this.isApp = isApp;
		this.pkg = value;
		this.icon = iconValue;
		this.time = time;
	}

	/**
	 * Differs from the icon-and-time overload only in the type of its last argument, boolean here
	 * instead of String, and that type decides which constructor runs.
	 */
	public TileItem(String name, boolean isApp, String pkg, String inInfo,
			boolean isHidden) {
		this.name = name;
		this.isApp = isApp;
		this.pkg = pkg;
		this.infoName = inInfo;
		this.isHidden = isHidden;
	}

	public TileItem(String name, boolean isApp, String pkg, String inInfo,
			boolean isHidden, int noti_count) {
		this.name = name;
		this.isApp = isApp;
		this.pkg = pkg;
		this.infoName = inInfo;
		this.isHidden = isHidden;
		this.noti_count = noti_count;
	}

	/**
	 * Leaves isApp and isHidden false, so this tile counts as a visible non-app tile.
	 */
	public TileItem(String name, int image, String value) {
		this.name = name;
		this.imageid = image;
		this.pkg = value;

	}
}
