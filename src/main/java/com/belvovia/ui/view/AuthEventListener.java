/*
 * Forwards event-bus events 27 and 62 to the owning view's handler as messages with the same
 * payload; all other events are dropped.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class AuthEventListener implements EventListener {
	final MessageAuthView owner;
	
	AuthEventListener(MessageAuthView owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(int what, Object obj) {
        switch (what) {
        case 27:
        case 62:
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(what, obj));
            break;
        }
	}
}
