/*
 * Bridges EventBus callbacks to UpdateView: events 65, 67 and 27 are posted to the view's handler
 * with the data as obj, so UpdateViewHandler processes them; other ids are dropped.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class UpdateEventListener implements EventListener {
	final UpdateView view;

	UpdateEventListener(UpdateView updateView) {
		view = updateView;
	}

	@Override
	public final void handle(int eventId, Object data) {
		switch (eventId) {
		case 65:
			view.handler.sendMessage(view.handler.obtainMessage(65, data));
			break;
		case 67:
			view.handler.sendMessage(view.handler.obtainMessage(67, data));
			break;
		case 27:
			view.handler.sendMessage(view.handler.obtainMessage(27, data));
			break;
		}
	}
}
