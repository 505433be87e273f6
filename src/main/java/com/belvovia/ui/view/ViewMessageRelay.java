/*
 * Moves bus events onto the ListenHistoryView's Handler, so they are handled on that handler's
 * looper and not on the thread that posted them. Other event types are ignored.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

/**
 * Forwards bus events 10 (a row position, in arg1), 15 (the removed items, as obj), 21 and 22 to
 * the ListenHistoryView's handler under the same code.
 */
final class ViewMessageRelay implements EventListener {
	final ListenHistoryView view;

	ViewMessageRelay(ListenHistoryView listenHistoryView) {
		view = listenHistoryView;
	}

	@Override
	public final void handle(int type, Object data) {
		switch (type) {
		case 10: {
			Message message = view.handler.obtainMessage(10);
			// Event 10's data must be an Integer; any other type fails this cast.
			message.arg1 = ((Integer) data).intValue();
			view.handler.sendMessage(message);
			break;
		}
		case 15:
			view.handler.sendMessage(view.handler.obtainMessage(15, data));
			break;
		case 21:
		case 22:
			view.handler.sendEmptyMessage(type);
			break;
		default:
			break;
		}
	}
}
