/*
 * Callback run once when a HorizontalAnimView slides back to its left edge.
 */
package com.belvovia.ui.view.manager;

public interface DismissListener {

	public abstract void onDismiss();
}
