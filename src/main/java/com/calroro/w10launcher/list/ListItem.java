package com.calroro.w10launcher.list;

/**
 * 
 * This interface present the list entry
 *
 */
public interface ListItem {
	/**
	 * 
	 * @return boolean isSection
	 */
	boolean isSection();
}
