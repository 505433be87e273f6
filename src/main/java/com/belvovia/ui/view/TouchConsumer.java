/*
 * Touch listener that returns true for every event, so touches on its view are consumed.
 */
package com.belvovia.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
	TouchConsumer(MyAudioView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View touched, MotionEvent event) {
		return true;
	}

	final MyAudioView view;
}
