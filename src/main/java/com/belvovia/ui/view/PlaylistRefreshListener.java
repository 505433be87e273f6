/*
 * Starts a pull-to-refresh. It drops all rows and goes back to page 1. It marks the footer as
 * shown so that onComplete only notifies the adapter. It allows paging again and bypasses the
 * cache.
 */
package com.belvovia.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;

final class PlaylistRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    final PlaylistView2 playlistView;
    PlaylistRefreshListener(PlaylistView2 playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public final void onRefresh() {
        playlistView.items.clear();
        playlistView.page = 1;
        playlistView.footerShown = true;
        playlistView.hasMore = true;
        playlistView.cacheEnabled = false;
        playlistView.refresh();
    }
}
