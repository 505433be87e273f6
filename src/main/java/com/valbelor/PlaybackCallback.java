/*
 * Selection callback holding a message and a mode: choice 1 opens chat with the message, choice 2
 * opens no chat, and for either choice mode 2 also opens the playlist, after the chat for choice
 * 1. Other choices do nothing.
 */
package com.valbelor;

import com.belvovia.ui.view.SelectionCallback;

final class PlaybackCallback implements SelectionCallback {
    final MainActivity activity;
    final String message;
    final int mode;
    PlaybackCallback(MainActivity activity, String message, int mode) {
        this.activity = activity;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void onSelected(final int which) {
        switch (which) {
            case 1:
                MainActivity.openChat(activity, message);
                if (mode == 2) {
                    activity.openPlaylist();
                }
                break;
            case 2:
                if(mode == 2) {
                    activity.openPlaylist();
                }
                break;
        }
    }
}
