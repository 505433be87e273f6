/*
 * Relays bus event 19 to the dialog's handler as message 19. The event object is placed in arg1,
 * and other event types are ignored.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class ObserverNotifyHandler implements EventListener{

	final PopupDialog dialog;

	ObserverNotifyHandler(PopupDialog popupDialog) {
		this.dialog = popupDialog;
	}

	@Override
	public final void handle(int eventType, Object obj) {
		Logger.logDebug("vivo", "---onNotifyObserver-0-");
		switch (eventType) {
			case 19:
				Logger.logDebug("vivo", "---onNotifyObserver--");
				Message message = new Message();
				// The object must be an Integer: null fails on unboxing and any other type throws
				// ClassCastException.
				message.arg1 = (Integer) obj;
				message.what = 19;
				dialog.handler.sendMessage(message);
				break;
			default:
				break;
		}
	}
}
