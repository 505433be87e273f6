/*
 * Passes event-bus events 31, 70, 71 and 41 to the LocalLibsView handler as messages with the same
 * what and payload, so they are processed on that handler's thread. It drops all other ids.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class LocalLibsEventListener implements EventListener {

    LocalLibsEventListener(LocalLibsView locallibsview) {
        host = locallibsview;
    }

    public final void handle(int i, Object obj) {
        switch (i) {
            case 31:
            case 70:
            case 71:
                host.handler.sendMessage(host.handler.obtainMessage(i, obj));
                break;

            case 41:
                host.handler.sendMessage(host.handler.obtainMessage(i, obj));
                break;
            default:
                break;
        }
    }

    final LocalLibsView host;
}
