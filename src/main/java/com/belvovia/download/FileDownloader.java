/*
 * Single shared downloader. DownloadTask writes its package fields on the worker thread, and
 * DownloadHandler and DownloadManager read and reset them. start launches a new worker, and pause
 * and stop end it through the cancelled flag. The handler comes from the no-argument Handler
 * constructor, so it runs on the Looper of the thread that creates the instance. The static
 * lengths bundle carries byte counts to DownloadManager.
 */
package com.belvovia.download;

import android.os.Bundle;
import android.os.Handler;

import java.io.File;

public final class FileDownloader
{
    private static FileDownloader downloader = new FileDownloader();
    /**
     * The keys totalLength, currentLength and pausedLength are written only by saveLengths, which
     * always sets pausedLength to 0.
     */
    static Bundle lengths = new Bundle();

    private Runnable task = new DownloadTask(this);

    String url;
    String saveDir;
    String filePath;
    boolean cancelled = false;
    DownloadListener listener;
    QueueListener queueListener;
    DoneListener doneListener;

    int resumePos = 0;
    int totalLength = 0;
    int downloadedLength = 0; // downloaded
    int progress = 0; // update in percent number

    DownloadInfo info = null;
    private FileDownloader()
    {
    }

    public static FileDownloader getInstance()
    {
        return downloader;
    }

    public static void saveLengths(int _totalLength, int _currentLength)
    {
        lengths.putInt("totalLength", _totalLength);
        lengths.putInt("currentLength", _currentLength);
        lengths.putInt("pausedLength", 0);
    }

    public static Bundle getBundle()
    {
        return lengths;
    }

    /**
     * Set to 1 by a start that launches a thread, 2 by pause, and 0 by stop, failures and
     * completion.
     */
    int state = 0;
    /**
     * 下载处理器
     */
    Handler handler = new DownloadHandler(this);

    public final void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    public final void setQueueListener(QueueListener listener)
    {
        this.queueListener = listener;
    }

    public final void setDoneListener(DoneListener listener)
    {
        this.doneListener = listener;
    }

    public final void start(String url, String savePath, String fileName)
    {
        state = 0;
        this.url = url;
        this.saveDir = savePath;
        this.filePath = savePath + File.separator + fileName;
        // With no network, no thread is started; code 3 is sent, and the handler resets the
        // counters and marks the manager errored.
        if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK)
        {
            handler.sendMessage(handler.obtainMessage(3, "下载失败，请检查网络"));
        } else
        {
            cancelled = false;
            state = 1;

            // The previous worker is interrupted and given 50 ms to leave its loop before a new
            // thread runs the same task object, which reads the fields set above.
            if (downloadThread != null && !downloadThread.isInterrupted())
            {
                downloadThread.interrupt();
                try
                {
                    Thread.sleep(50);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            downloadThread = new Thread(task);
            downloadThread.start();
        }
        if (listener != null)
        {
        }
    }

    Thread downloadThread;

    public final void pause()
    {
        // Only the current length goes into the bundle; the worker itself stores resumePos when it
        // sees cancelled.
        FileDownloader.saveLengths(0, downloadedLength);
        cancelled = true;
        state = 2;
        if (listener != null)
        {
            listener.onPause();
        }
    }

    public final void stop()
    {
        cancelled = true;
        this.resumePos = 0;
        this.totalLength = 0;
        this.downloadedLength = 0;
        this.progress = 0;
        this.state = 0;

        this.info = null;
        if (listener != null)
        {
        }
        // The handler then resets the counters again and calls the queue listener, if one is set.
        handler.sendEmptyMessage(2);
    }

    // 1:downloading, 2:pause, 0:stop
    public final int getState()
    {
        return state;
    }

    public final int getProgress()
    {
        return progress;
    }
}
