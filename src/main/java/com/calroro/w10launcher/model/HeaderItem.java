package com.calroro.w10launcher.model;

import android.graphics.drawable.Drawable;

/**
 * A group header of the explorer's side lists: its title, also the key of its children, and
 * its icon.
 */
public class HeaderItem {
	/**
	 * Both fields are public and may be null; the constructor checks neither.
	 */
	public String name;
	public Drawable icon;

	public HeaderItem(String name, Drawable icon) {
		this.name = name;
		this.icon = icon;
	}
}
