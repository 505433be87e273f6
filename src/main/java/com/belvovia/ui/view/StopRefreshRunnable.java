/*
 * Turns off the pull-to-refresh spinner; stopRefreshing posts it 800 ms after a load ends.
 */
package com.belvovia.ui.view;

final class StopRefreshRunnable
        implements Runnable {
    final PlaylistView2 playlistView;
    StopRefreshRunnable(PlaylistView2 playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public final void run() {
        playlistView.swipeRefresh.setRefreshing(false);
    }
}
