/*
 * Wraps one public AppIconInfo list field, null until assigned.
 */
package com.calroro.w10launcher.model;

import java.util.ArrayList;

public class AppIconsHolder {
	public ArrayList<AppIconInfo> AppIcons;
}
