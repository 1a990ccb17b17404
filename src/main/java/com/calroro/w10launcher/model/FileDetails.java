/*
 * Wraps a File for the explorer with a selection flag, set by the list's check boxes, plus a size
 * and a date that stay 0 and null until set. Equality and hash use the path alone, so selection,
 * size and date never affect lookups in lists or sets.
 */
package com.calroro.w10launcher.model;

import java.io.File;
import java.util.Date;

/**
 * A file shown in the explorer. Two FileDetails are equal when they name the same path.
 */
public class FileDetails {
	private final File path;
	private boolean isSelected;
	private long size;
	private Date lastModified;

	public FileDetails(String absolutePath) {
		this.path = new File(absolutePath);
	}

	public File getPath() {
		return path;
	}

	public String getName() {
		return path.getName();
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public long getSize() {
		return size;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FileDetails && path.equals(((FileDetails) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
