/*
 * Skip callback that drops the queue head and current track, posts event 7 with index 0, and
 * starts whatever entry comes next.
 */
package com.belvovia.download;

/**
 * queue 任务切换处理器
 *
 */
final class TaskSkipHandler implements QueueListener
{
    final DownloadManager manager;

    TaskSkipHandler(DownloadManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onNext()
    {
        if (manager.queue.size() > 0)
        {
            manager.queue.remove(0);
            manager.currentTrack = null;
            DownloadManager.postEvent(7, 0);
        }

        manager.startNext();
    }
}
