/*
 * Completion callback that moves the finished queue head into the local track tables and starts
 * the next entry. It assumes the head is currentTrack and uses the file path startNext recorded.
 */
package com.belvovia.download;

import com.belvovia.api.Track;

final class TaskDoneHandler implements DoneListener
{
    final DownloadManager manager;

    TaskDoneHandler(DownloadManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onDone()
    {
        DownloadManager.downloading = false;

        // With an empty queue, only the downloading flag changes.
        if (manager.queue.size() > 0)
        {
            final Track track = (Track) manager.queue.get(0);
            manager.trackStore.deleteTrack("download", track);
            // 更新本地文件的存储路径
            manager.currentTrack.setLocalPath(manager.currentFilePath);

            // 更新本地存储文件的树形表
            manager.trackStore.insertLocalTrack(manager.currentTrack);
            manager.trackStore.insertLocalTree(manager.currentTrack.getTreeNode());

            // 删除第0个，开始下一曲
            manager.queue.remove(0);
            manager.currentTrack = null;
            manager.startNext();
        }
    }
}
