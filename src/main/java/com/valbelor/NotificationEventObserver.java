/*
 * Forwards the event ids PlayerNotifier registers to its handler as message 0.
 */
package com.valbelor;

import com.belvovia.event.bus.EventListener;

final class NotificationEventObserver implements EventListener {
	NotificationEventObserver(PlayerNotifier notifier) {
		outer = notifier;
	}

	final PlayerNotifier outer;

	@Override
	public final void handle(int what, Object data) {
		// 这些事件到来时刷新通知栏
		switch (what) {
		case 2:
		case 3:
		case 31:
		case 32:
		case 33:
		case 35:
		case 46:
			// Posting instead of calling moves the rebuild onto the handler's looper thread.
			outer.handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}

	}

}
