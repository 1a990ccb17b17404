package com.calroro.w10launcher.model;

/**
 * 
 * Theme resource class have name of the theme and it related resource id
 *
 */
public class ThemeResource {
	public String themResIdName;
	public int resId;

	/**
	 * Pairs a theme name with its resource id; neither is checked.
	 */
	public ThemeResource(String inThemName, int inResId) {
		themResIdName = inThemName;
		resId = inResId;
	}
}
