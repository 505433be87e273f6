/*
 * A single-method callback through which a tab row hands on the chosen index.
 */
package com.belvovia.ui.widget;

/**
 * Receives the index of the tab that was clicked.
 */
public interface TabClickListener {
	void onTabClick(int index);
}
