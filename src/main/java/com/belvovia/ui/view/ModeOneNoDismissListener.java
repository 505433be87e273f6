/*
 * Click handler that reports choice 1 to the dialog callback and leaves the dialog open.
 */
package com.belvovia.ui.view;

import android.view.View;

final class ModeOneNoDismissListener implements View.OnClickListener {
	final PopupDialog dialog;

	ModeOneNoDismissListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onSelected(1);
	}
}
