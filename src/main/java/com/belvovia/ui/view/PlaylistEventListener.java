package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class PlaylistEventListener
    implements EventListener
{

    final PlaylistView owner;

    PlaylistEventListener(PlaylistView view)
    {
        owner = view;
    }

    /**
     * Moves bus events onto the handler's thread with id and payload unchanged. The exception is
     * event 2, which becomes the bare message 1 and only redraws an existing adapter. Unlisted ids
     * are dropped.
     */
    public final void handle(int eventId, Object obj)
    {
        switch (eventId)
        {
        default:
            break;

        case 31:
        case 32:
        case 33:
        case 35:
            owner.handler.sendMessage(owner.handler.obtainMessage(eventId, obj));
            break;

        case 41:
            owner.handler.sendMessage(owner.handler.obtainMessage(41, obj));
            break;

        case 27:
            owner.handler.sendMessage(owner.handler.obtainMessage(27, obj));
            break;

        case 20:
            owner.handler.sendMessage(owner.handler.obtainMessage(20, obj));
            break;

        case 2:
            owner.handler.sendEmptyMessage(1);
            break;
        }
    }

}
