/*
 * Wraps a list of FileDetails with a flag that excludes it from media, and the list can be
 * replaced later through setChildren.
 */
package com.calroro.w10launcher.model;

import java.util.List;

public class MediaNode {

	private List<FileDetails> children;

	/**
	 * Stays false unless setExcludeFromMedia is called.
	 */
	private boolean isExcludeFromMedia = false;

	/**
	 * Keeps the reference it is given, so later changes by the caller show through getChildren.
	 */
	public MediaNode(List<FileDetails> children) {
		this.children = children;
	}

	public List<FileDetails> getChildren() {
		return children;
	}

	public boolean isExcludeFromMedia() {
		return isExcludeFromMedia;
	}

	public void setChildren(List<FileDetails> children) {
		this.children = children;
	}

	public void setExcludeFromMedia(boolean isExcludeFromMedia) {
		this.isExcludeFromMedia = isExcludeFromMedia;
	}
}
