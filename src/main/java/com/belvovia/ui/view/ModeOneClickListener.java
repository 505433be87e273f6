/*
 * Click handler that reports choice 1 to the dialog callback first, then closes the dialog.
 */
package com.belvovia.ui.view;

import android.view.View;

final class ModeOneClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	ModeOneClickListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onSelected(1);
		dialog.dismiss();
	}
}
