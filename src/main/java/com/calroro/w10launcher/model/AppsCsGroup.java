/*
 * Wraps one public list of AppEntry, null until assigned.
 */
package com.calroro.w10launcher.model;

import java.util.ArrayList;

public class AppsCsGroup {
	public ArrayList<AppEntry> AppsCSApps;
}
