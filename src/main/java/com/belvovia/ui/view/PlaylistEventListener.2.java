package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

/**
 * Forwards bus events to the view's handler. Event 3 is posted as message 4, 27 and 31 keep their
 * numbers, and all other events are dropped.
 */
final class PlaylistEventListener
        implements EventListener {
    final PlaylistView2 playlistView;
    PlaylistEventListener(PlaylistView2 playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public final void handle(int event,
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
