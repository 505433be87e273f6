/*
 * Event-bus listener that reposts types 27, 48 and 53 to the activity's handler with the same code
 * and payload, moving them onto that handler's thread; other types are dropped.
 */
package com.valbelor;

import com.belvovia.event.bus.EventListener;

final class PlayerEventListener implements EventListener {
    final MainActivity activity;
    PlayerEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(int type, Object data) {
        switch(type) {
            case 27:
                activity.handler.sendMessage(activity.handler.obtainMessage(27, data));
                break;
            case 48:
                activity.handler.sendMessage(activity.handler.obtainMessage(48, data));
                break;
            case 53:
                activity.handler.sendMessage(activity.handler.obtainMessage(53, data));
                break;
        }
    }
}
