package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	HideKeyboardClickListener(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager mInputMethodManager = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// dialog.context must be an Activity or this cast throws.
		View mView = ((Activity) dialog.context).getCurrentFocus();
		// The keyboard is hidden only when a view has focus; the input is then reported as choice
		// 3, and the reply to the change closes the dialog.
		if (mView != null) {
			mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		dialog.callback.onSelected(3);
	}
}
