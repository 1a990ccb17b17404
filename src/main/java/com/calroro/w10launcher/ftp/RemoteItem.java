package com.calroro.w10launcher.ftp;

/**
 * A file or folder listed from another device: its name, its type ("dir", "file", "picture",
 * ...), its icon and its size.
 */
public class RemoteItem {
	private final String name;
	private final String type;
	private final int iconID;
	/**
	 * Zero unless the five-argument constructor set it.
	 */
	private long size;

	public RemoteItem(String name, String type, int iconID) {
		this.name = name;
		this.type = type;
		this.iconID = iconID;
	}

	public RemoteItem(int index, String name, String type, long size, int iconID) {
		this(name, type, iconID);
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getIconID() {
		return iconID;
	}

	public long getSize() {
		return size;
	}
}
