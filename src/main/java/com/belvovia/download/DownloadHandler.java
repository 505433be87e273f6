/*
 * Turns the what codes sent by DownloadTask and FileDownloader into listener calls and state
 * resets on the handler's Looper thread: 0 reports progress, 1 completion, 2 a stop, 3 a failure
 * and 4 a lack of storage space.
 */
package com.belvovia.download;

import android.os.Handler;
import android.os.Message;

import com.belvovia.log.Logger;

final class DownloadHandler extends Handler
{
    final FileDownloader downloader;
    DownloadHandler(FileDownloader owner)
    {
        this.downloader = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // onProgress carries no value, so a listener reads the percentage through getProgress.
        case 0:
            if (downloader.listener != null)
            {
            	DownloadListener _listener = downloader.listener;
                int _progress = downloader.progress;
                _listener.onProgress();
            }
            break;
        case 1:
            // Counters are cleared before onDone starts the next queue entry, so that entry's task
            // has no resumePos/totalLength pair and sends no Range header.
            downloader.resumePos = 0;
            downloader.totalLength = 0;
            downloader.downloadedLength = 0; // downloaded
            downloader.progress = 0; // update in percent number
            downloader.state = 0;
            if (downloader.listener != null)
            {
                downloader.listener.onComplete();
            }

            DownloadManager.getInstance();
             {
                DownloadManager.postEvent(6, 0);
            }

            if (downloader.doneListener != null)
            {
            	downloader.doneListener.onDone();
            }
            break;
        case 2:
            // STOP
            downloader.resumePos = 0;
            downloader.totalLength = 0;
            downloader.downloadedLength = 0; // downloaded
            downloader.progress = 0; // update in percent number
            if (downloader.queueListener != null)
            {
                downloader.queueListener.onNext();
            }
            break;
        case 3:
            downloader.resumePos = 0;
            downloader.totalLength = 0;
            downloader.downloadedLength = 0; // downloaded
            downloader.progress = 0; // update in percent number
            downloader.state = 0;
            DownloadManager.getInstance();
            // markErrored clears DownloadManager.downloading, so a later addTrack or resume can
            // start the queue again.
            DownloadManager.markErrored();

            if (downloader.listener != null)
            {
                downloader.listener.onError((String) msg.obj);
            }
            break;
        case 4:
            Logger.logDebug("DownLoader", "空间不足了!!!");
            // Unlike the other failures, the counters are kept and the manager pauses, which saves
            // the downloaded length and sets state 2 for resume.
            DownloadManager.getInstance().pause();
            if (downloader.listener != null)
            {
                downloader.listener.onError((String) msg.obj);
            }
            break;
        }
    }
}
