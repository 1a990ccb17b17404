/*
 * Plain mutable record of string fields and an int id, all defaulted.
 */
package com.calroro.w10launcher.model;

public class AppIconInfo {
	public String pkg;
	public String icon;
	public String time;
	public String name;
	public String title;
	public int id;
}
