/*
 * Mutable pair of two int ids, both set by the constructor.
 */
package com.calroro.w10launcher.model;

public class IdPair {
	public int id1;
	public int id2;

	public IdPair(int id1, int id2) {
		this.id1 = id1;
		this.id2 = id2;
	}
}
