/*
 * Relays bus event 16 to the owner view's handler as message 16, with the event object kept as
 * msg.obj. AlterBabyInfoHandler then processes the avatar bytes on its handler's thread, and other
 * event types are ignored.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class BabyIconObserver implements EventListener{

	final AlterBabyInfoView owner;

	BabyIconObserver(AlterBabyInfoView alterBabyInfoView) {
		this.owner = alterBabyInfoView;
	}

	@Override
	public final void handle(int eventType, Object obj) {
		Logger.logDebug("vivo", "修改宝宝头像的接受者---onNotifyObserver-0-");
		switch (eventType) {
			case 16:
				Logger.logDebug("vivo", "修改宝宝头像的接受者---onNotifyObserver--");
				// A fresh Message carries the object unchanged, so the handler receives exactly
				// what was posted.
				Message message = new Message();
				message.obj = obj;
				message.what = 16;
				owner.handler.sendMessage(message);
				break;
			default:
				break;
		}

	}
}
