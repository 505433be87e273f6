/*
 * Turns bus events for the player bar into messages on its handler. Most ids pass through
 * unchanged, but event 3 becomes message 2 and event 2 becomes message 1, while message 3 is the
 * handler's own self-reposting progress tick.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

final class PlayerBarEventCallback
    implements EventListener
{
    final PlayerBar owner;

    PlayerBarEventCallback(PlayerBar bar)
    {
        owner = bar;
    }

    public final void handle(int eventId, Object o)
    {
        Message msg = new Message();
        switch (eventId)
        {
        default:
            break;

        case 32:
        case 33:
        case 35:
            owner.handler.sendEmptyMessage(eventId);
            break;

        case 36:
            // DLNA progress cancels any pending local progress tick before it is shown.
            owner.handler.removeMessages(3);
            owner.handler.sendEmptyMessage(eventId);
            break;

        case 3:
            owner.handler.sendEmptyMessage(2);
            break;

        case 2:
            owner.handler.sendEmptyMessage(1);
            break;

        case 54:
            owner.handler.sendMessage(owner.handler.obtainMessage(eventId, o));
            break;

        case 46:
            owner.handler.sendEmptyMessage(eventId);
            break;

        case 31:
            // Only event 31 uses this Message; it is delayed 50 ms and carries its payload.
            msg.what = eventId;
            msg.obj = o;
            owner.handler.sendMessageDelayed(msg, 50L);
            break;
        case 20:
            owner.handler.sendMessage(owner.handler.obtainMessage(eventId, o));
            break;
        }
    }

}
