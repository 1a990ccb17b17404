/*
 * Mutable record. The constructor sets only name, so id stays zero and pkg and image stay null.
 */
package com.calroro.w10launcher.model;

public class AppEntry {
	public int id;
	public String name;
	public String pkg;
	public String image;

	public AppEntry(String name) {
		this.name = name;
	}
}
