/*
 * Holds a text fragment with its position and length, set only through the constructor; only text
 * and length have getters.
 */
package com.belvovia.model;

public final class Pair {
	private String text;
	private int position;
	private int length;
	
	public Pair() {}
	
	public Pair(String text, int position, int length) {
		super();
		this.text = text;
		this.position = position;
		this.length = length;
	}
	
	public final String getText() {
		return text;
	}

	public final int getLength() {
		return length;
	}
	
}
