/*
 * Selection callback that ignores the index and only writes a debug log line tagged aa.
 */
package com.belvovia.ui.view;

import com.belvovia.log.Logger;

final class BatchDownloadCallback
        implements SelectionCallback {
    final PlaylistHandler handler;
    BatchDownloadCallback(PlaylistHandler playlistHandler) {
        this.handler = playlistHandler;
    }

    @Override
    public final void onSelected(int index) {
        Logger.logDebug("aa", "批量下载添加完成");
    }
}
