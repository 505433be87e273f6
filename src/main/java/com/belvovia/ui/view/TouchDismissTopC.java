/*
 * Closes the dialog when a touch is released above the customDilogLayout view in its content, and
 * consumes every touch event.
 */
package com.belvovia.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.belvovia.bbting.R;

final class TouchDismissTopC implements View.OnTouchListener {
	final PopupDialog dialog;

	TouchDismissTopC(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The content view must contain this id; it is looked up on each touch. For example, with
		// top 300, a release at y 120 dismisses.
		int dialogHeight = dialog.contentView.findViewById(R.id.customDilogLayout).getTop();
		int clickPosY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP && clickPosY < dialogHeight) {
			dialog.dismiss();
		}
		return true;
	}
}
