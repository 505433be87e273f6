/*
 * An event bus listener that moves two event types onto TrackSelectView's handler, so the view
 * handles them on the handler's thread rather than on the thread that posted them.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

/**
 * Forwards the checked count (event 64, in arg1) and the renderer's reply (event 70, as obj) to
 * the TrackSelectView's handler.
 */
final class DataEventListener implements EventListener {
	final TrackSelectView view;

	DataEventListener(TrackSelectView trackSelectView) {
		view = trackSelectView;
	}

	@Override
	public final void handle(int type, Object data) {
		switch (type) {
		case 64: {
			Message message = view.handler.obtainMessage(64);
			// Event 64 must carry an Integer; it is unboxed into arg1.
			message.arg1 = ((Integer) data).intValue();
			view.handler.sendMessage(message);
			break;
		}
		case 70:
			view.handler.sendMessage(view.handler.obtainMessage(70, data));
			break;
		// Any other event type is ignored.
		default:
			break;
		}
	}
}
