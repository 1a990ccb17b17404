/*
 * Tile record with two constructors: one for a resource image with a color and info name, and one
 * for an image URL.
 */
package com.calroro.w10launcher.model;

public class LiveTile {
	public String name;
	public String infoName;
	public int image;
	public String pkg;
	public String color;
	public String imageUrl;
	public String sectionName;

	/**
	 * Leaves imageUrl null.
	 */
	public LiveTile(String name, String pkg, String infoName, int image,
			String color, String sectionName) {
		this.name = name;
		this.pkg = pkg;
		this.infoName = infoName;
		this.image = image;
		this.color = color;
		this.sectionName = sectionName;
	}

	/**
	 * Leaves infoName and color null and image zero.
	 */
	public LiveTile(String name, String pkg, String imageurl,
			String sectionName) {
		this.name = name;
		this.pkg = pkg;
		this.imageUrl = imageurl;
		this.sectionName = sectionName;
	}
}
