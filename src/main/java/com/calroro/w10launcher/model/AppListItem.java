/*
 * Serializable app row for a ListItem list, carrying label, activity info, package and flags.
 */
package com.calroro.w10launcher.model;

import android.content.pm.ActivityInfo;

import com.calroro.w10launcher.list.ListItem;

import java.io.Serializable;

public class AppListItem implements ListItem, Serializable {
	public String label;
	public ActivityInfo info;
	public int images;
	public boolean isSorted;
	public String pkg;
	public boolean isHidden;

	/**
	 * Always false, which separates app rows from LetterSection headers.
	 */
	@Override
	public boolean isSection() {
		return false;
	}

}
