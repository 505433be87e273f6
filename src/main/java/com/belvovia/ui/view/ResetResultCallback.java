/*
 * Event-bus listener for ProblemFixView that reposts events 52, 68 and 69, with their data, to the
 * view's handler, so ResetResultHandler processes them on that handler's thread. Other event ids
 * are ignored.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class ResetResultCallback implements EventListener {
	final ProblemFixView owner;

	ResetResultCallback(ProblemFixView resetView) {
		owner = resetView;
	}

	@Override
	public final void handle(int eventId, Object data) {
		switch (eventId) {
		case 52:
			owner.handler.sendMessage(owner.handler.obtainMessage(eventId, data));
			break;
		case 68:
			owner.handler.sendMessage(owner.handler.obtainMessage(eventId, data));
			break;
		case 69:
			owner.handler.sendMessage(owner.handler.obtainMessage(eventId, data));
			break;
		default:
			break;
		}
	}
}
