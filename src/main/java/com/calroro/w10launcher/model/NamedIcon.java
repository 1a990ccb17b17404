/*
 * Pairs a display name with its Drawable, both set by the constructor.
 */
package com.calroro.w10launcher.model;

import android.graphics.drawable.Drawable;

public class NamedIcon {
	public Drawable icon;
	public String name;

	public NamedIcon(String name, Drawable icon) {
		this.name = name;
		this.icon = icon;
	}
}
