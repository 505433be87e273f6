/*
 * Click handler that reports choice 3 to the dialog callback and leaves the dialog open.
 */
package com.belvovia.ui.view;

import android.view.View;

final class ModeThreeClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	ModeThreeClickListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onSelected(3);
	}
}
