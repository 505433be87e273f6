/*
 * Closes the dialog when a touch is released above the top edge of its panel, and consumes every
 * touch it receives.
 */
package com.belvovia.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class OutsideTouchDismissB implements View.OnTouchListener {
	final LinearLayout panel;
	final PopupDialog dialog;

	OutsideTouchDismissB(PopupDialog popupDialog, LinearLayout linearLayout) {
		this.dialog = popupDialog;
		panel = linearLayout;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// getTop is measured in the panel's parent and getY in the touched view. For example, with
		// top 400, a release at y 250 dismisses, while y 400 or more does not.
		int dialogHeight = panel.getTop();
		int clickPosY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP && clickPosY < dialogHeight) {
			dialog.dismiss();
		}
		return true;
	}
}
