/*
 * Click handler that reports choice 7 to the dialog callback and leaves the dialog open.
 */
package com.belvovia.ui.view;

import android.view.View;

final class Mode7ClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	Mode7ClickListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onSelected(7);
	}
}
