/*
 * Watches touches on the hold-to-talk button. When the finger lifts, the gesture is cancelled or
 * the touch moves outside, it schedules StopRecordTask 400 ms later, but only if the recorder
 * panel is showing.
 */
package com.belvovia.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class RecordTouchListener implements View.OnTouchListener {

	RecordTouchListener(VoiceMessageView voicemessageview) {
		super();
		owner = voicemessageview;
	}

	final VoiceMessageView owner;

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case 0: // '\0'
		case 2: // '\002'
		default:
			break;

		case 1: // '\001'// ACTION_UP
		case 3: // '\003'// ACTION_CANCEL
		case 4: // '\004'// ACTION_OUTSIDE
			if (owner.recordPanel.getVisibility() == View.VISIBLE) {
				owner.handler.postDelayed(new StopRecordTask(owner), 400L);
			}
			break;
		}
		// Returning false leaves the event to the button, so its long-click detection still fires.
		return false;
	}
}
