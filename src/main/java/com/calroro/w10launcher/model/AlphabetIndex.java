/*
 * Immutable pair of a label string and an int position, both set once by the constructor.
 */
package com.calroro.w10launcher.model;

public class AlphabetIndex {
	private final String alphabet;
	private final int position;

	public AlphabetIndex(String alph, int pos) {
		this.alphabet = alph;
		this.position = pos;
	}

	public String getAlphabet() {
		return alphabet;
	}

	public int getPosition() {
		return position;
	}
}
