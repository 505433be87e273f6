/*
 * When a MediaPlayer track ends, stops MediaPlayerCtrl, clears the adapter's playing row and
 * redraws so that row's icon returns to play.
 */
package com.belvovia.adapter;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final LocalMusicAdapter owner;

    CompletionListener(LocalMusicAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playerCtrl.stopMusic();
        owner.playingPosition = -1;
        owner.notifyDataSetChanged();
    }
}
