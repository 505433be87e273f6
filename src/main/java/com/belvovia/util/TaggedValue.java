package com.belvovia.util;

/**
 * Pairs an int index with a text label. Both fields are package-visible and mutable.
 */
final class TaggedValue {
	int index;
	String label;

	TaggedValue(int index, String label) {
		this.index = index;
		this.label = label;
	}// end TaggedValue
}// end TaggedValue
