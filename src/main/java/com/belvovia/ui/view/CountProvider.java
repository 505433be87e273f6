/*
 * Contract for a source that reports an item count and a pinned-header state.
 */
package com.belvovia.ui.view;

public interface CountProvider {
	int getCount();
	int getPinnedHeaderState();
}
