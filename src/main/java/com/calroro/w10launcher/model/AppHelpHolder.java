/*
 * Holds one public list of AppIconInfo, null until assigned.
 */
package com.calroro.w10launcher.model;

import java.util.ArrayList;

public class AppHelpHolder {
	public ArrayList<AppIconInfo> AppHelp;
}
