/*
 * Reports the outcome of saving a playlist for download as a toast: 0 means it was added, and any
 * other value means adding failed. loadPlaylistInfo hands this callback to TrackDatabase.
 */
package com.belvovia.ui.view;

import com.belvovia.bbting.R;
import com.belvovia.db.IntCallback;
import com.belvovia.util.ToastManager;

final class DownloadResultCallback
        implements IntCallback {
    final PlaylistView2 playlistView;
    DownloadResultCallback(PlaylistView2 playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public final void onResult(int istype) {
        if (istype == 0)
            ToastManager.showToast(playlistView.getContext().getResources().getString(R.string.has_add_to_download_list));
        else
            ToastManager.showToast(playlistView.getContext().getResources().getString(R.string.add_to_download_list_failed));
    }
}
