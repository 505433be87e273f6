/*
 * Background task that waits half a second, asks the activity to load the default playlist when
 * the player has none, and then loads the download queue.
 */
package com.valbelor;

import android.os.AsyncTask;

import com.belvovia.download.DownloadManager;
import com.belvovia.player.core.PlayerCtrl;

import java.util.List;

final class PlaylistPreloadTask extends AsyncTask {
    final MainActivity activity;

    PlaylistPreloadTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    private Void prepareInBackground() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List playList = PlayerCtrl.ins().getPlaylist();
        // A null list and an empty list both count as missing.
        if(playList == null || playList.size() <= 0)
            activity.loadDefaultPlaylist();
        DownloadManager.getInstance().loadQueue();
        return null;
    }

    /**
     * Raw AsyncTask, so the parameters are ignored and the result is always null.
     */
    @Override
    protected final Object doInBackground(Object[] aobj) {
        return prepareInBackground();
    }
}
