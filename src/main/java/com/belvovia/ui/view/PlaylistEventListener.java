package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class PlaylistEventListener
    implements EventListener
{

    final PlaylistView owner;
    final PlaylistView2 playlistView;

    PlaylistEventListener(PlaylistView view)
    {
        owner = view;
        playlistView = null;
    }

    PlaylistEventListener(PlaylistView2 playlistView) {
        owner = null;
        this.playlistView = playlistView;
    }

    /**
     * Moves bus events onto the handler's thread with id and payload unchanged. The exception is
     * event 2, which becomes the bare message 1 and only redraws an existing adapter. Unlisted ids
     * are dropped. For a PlaylistView2, event 3 is posted as message 4, 27 and 31 keep their
     * numbers, and all other events are dropped.
     */
    public final void handle(int eventId, Object obj)
    {
        if (playlistView != null)
        {
            handleView2Event(eventId, obj);
            return;
        }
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

    private void handleView2Event(int event,
                             Object data) {
        switch (event) {
            default:
                return;
            case 3:
                playlistView.handler.sendMessage(playlistView.handler.obtainMessage(
                        4, data));
                return;
            case 27:
                playlistView.handler.sendMessage(playlistView.handler.obtainMessage(
                        event, data));
                return;
            // Case 31 leaves the switch and reaches the send below.
            case 31:
        }
        playlistView.handler.sendMessage(playlistView.handler.obtainMessage(
                31, data));
    }
}
