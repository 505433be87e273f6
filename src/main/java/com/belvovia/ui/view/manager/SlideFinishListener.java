/*
 * Callback run once when a HorizontalAnimView first scrolls fully to its content page.
 */
package com.belvovia.ui.view.manager;

public interface SlideFinishListener {
	public abstract void onSlidFinished();
}
