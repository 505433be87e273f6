/*
 * Receives playback callbacks for a DmPlayer started from LocalMusicAdapter. Only onFinish acts:
 * it releases the player, clears playingPosition and redraws so the row shows the play icon again.
 */
package com.belvovia.adapter;

import com.belvovia.player.core.PlayStateListener;

final class PlaybackStateListener implements PlayStateListener {
    final LocalMusicAdapter owner;

    PlaybackStateListener(LocalMusicAdapter owner) {
        this.owner = owner;
    }

    public void onBuffering() {
    }

    public void onStart(int paramInt) {
    }

    public void onError(int paramInt) {
    }

    public void onDownloadComplete() {
    }

    public void onFinish(int paramInt) {
        if (owner.player != null) {
            owner.player.release();
            owner.player = null;
        }
        owner.playingPosition = -1;
        owner.notifyDataSetChanged();
    }
}
