/*
 * Section header entry in a ListItem list, holding one immutable char.
 */
package com.calroro.w10launcher.model;

import com.calroro.w10launcher.list.ListItem;

public class LetterSection implements ListItem {
	private final char alphabet;

	public LetterSection(char alph) {
		this.alphabet = alph;
	}

	public char getAlphabet() {
		return alphabet;
	}

	/**
	 * Always true, which marks this entry as a header rather than an app row.
	 */
	@Override
	public boolean isSection() {
		return true;
	}

}
