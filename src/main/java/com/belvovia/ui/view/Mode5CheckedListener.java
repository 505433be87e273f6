package com.belvovia.ui.view;

import android.widget.CompoundButton;

/**
 * Reports choice 5 to the dialog callback when its button becomes checked. Unchecking reports
 * nothing, and the dialog is never closed here.
 */
final class Mode5CheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PopupDialog dialog;

	Mode5CheckedListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			dialog.callback.onSelected(5);
		}
	}
}
