/*
 * Click handler that reports choice 3 to the dialog callback, then dismisses the dialog
 * afterwards.
 */
package com.belvovia.ui.view;

import android.view.View;

final class ModeThreeDismissListener implements View.OnClickListener {
	final PopupDialog dialog;

	ModeThreeDismissListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onSelected(3);
		dialog.dismiss();
	}
}
