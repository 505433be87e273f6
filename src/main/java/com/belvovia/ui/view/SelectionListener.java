/*
 * Single-method listener that receives an int choice number; the receiver decides what each number
 * means.
 */
package com.belvovia.ui.view;

public interface SelectionListener {
	public void onSelected(int whichOne);
}
