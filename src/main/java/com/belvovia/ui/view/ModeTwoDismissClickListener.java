/*
 * Click handler that reports choice 2 to the dialog callback, then dismisses the dialog
 * afterwards.
 */
package com.belvovia.ui.view;

import android.view.View;

final class ModeTwoDismissClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	ModeTwoDismissClickListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onSelected(2);
		dialog.dismiss();
	}
}
