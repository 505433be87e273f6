/*
 * Click handler that only closes its PopupDialog and reports nothing to the dialog callback.
 */
package com.belvovia.ui.view;

import android.view.View;

final class DismissClickListenerB implements View.OnClickListener {
	final PopupDialog dialog;

	DismissClickListenerB(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
