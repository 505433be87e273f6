/*
 * Adapts an EventListener to EventReceiver; onEvent returns 0 after forwarding and 1 when no
 * listener is set.
 */
package com.belvovia.event.bus;

public final class ListenerAdapter implements EventReceiver {
	protected EventListener listener;

	public ListenerAdapter() {

	}

	public ListenerAdapter(EventListener listener) {
		this.listener = listener;
	}

	@Override
	public final int onEvent(int type, Object data) {
		if (listener != null) {
			listener.handle(type, data);
			return 0;
		}
		return 1;
	}

}
