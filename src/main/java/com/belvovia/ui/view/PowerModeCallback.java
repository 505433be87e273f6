/*
 * Event-bus listener for PowerModeView that reposts event 70 and its data to the view's handler;
 * other events are dropped.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class PowerModeCallback implements EventListener {
	final PowerModeView owner;

	PowerModeCallback(PowerModeView powerModeView) {
		owner = powerModeView;
	}

	@Override
	public final void handle(int eventId, Object data) {
		switch (eventId) {
		case 70:
			owner.handler.sendMessage(owner.handler.obtainMessage(eventId, data));
			break;
		default:
			break;
		}
	}
}
