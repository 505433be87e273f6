/*
 * Closes the dialog when a touch is released above its panel's top edge, and also stops and resets
 * the shared media player. Every touch is consumed.
 */
package com.belvovia.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belvovia.player.MediaPlayerCtrl;

final class OutsideTouchStopMusic implements View.OnTouchListener {
	final LinearLayout panel;
	final PopupDialog dialog;

	OutsideTouchStopMusic(PopupDialog popupDialog, LinearLayout linearLayout) {
		this.dialog = popupDialog;
		panel = linearLayout;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// With a panel top of 400, a release at y 250 closes the dialog and stops playback, while
		// a release at y 500 does nothing.
		int dialogHeight = panel.getTop();
		int clickPosY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP && clickPosY < dialogHeight) {
			dialog.dismiss();
			MediaPlayerCtrl.ins().stopMusic();
			MediaPlayerCtrl.ins().resetMedia();
		}
		return true;
	}
}
