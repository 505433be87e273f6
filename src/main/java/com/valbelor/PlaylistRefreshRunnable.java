/*
 * Replaces the player's list with the given tracks, then prepares the track whose id matches
 * trackId.
 */
package com.valbelor;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;

import java.util.List;

final class PlaylistRefreshRunnable implements Runnable {
    final MainActivity activity;
    final List tracks;
    final String trackId;
    PlaylistRefreshRunnable(MainActivity activity, List tracks, String trackId) {
        this.activity = activity;
        this.tracks = tracks;
        this.trackId = trackId;
    }

    public final void run() {
        PlayerCtrl.ins().refreshList(tracks);
        // The loop does not stop at a match, so tracks sharing the id are each prepared in order;
        // with no match nothing is prepared.
        for (int j = 0; j < tracks.size(); j++) {
            Track track = (Track) tracks.get(j);
            if (track.getId().equals(trackId)) {
                PlayerCtrl.ins().prepare(j);
                Logger.logError("dev", "index=" + j);
            }
        }
    }
}
