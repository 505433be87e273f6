/*
 * Keeps the ordered queue of Track downloads, mirrored in LocalDatabase's download table, and
 * feeds it through the single FileDownloader one entry at a time. startNext downloads the head
 * without removing it; the head leaves only when TaskDoneHandler stores it as a local track, or
 * when TaskSkipHandler drops it after a stop. init must run first, because toasts and the database
 * use its context. loadQueue, run lazily by the add methods, installs the completion handler.
 */
package com.belvovia.download;

import android.content.Context;
import android.os.Bundle;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.db.LocalDatabase;
import com.belvovia.db.TrackDatabase;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.LocalTrackItem;
import com.belvovia.util.Md5Util;
import com.belvovia.util.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadManager
{
    /**
     * Created lazily on the first getInstance and shared by every caller.
     */
    private static DownloadManager downloadManager;

    private FileDownloader downloader = FileDownloader.getInstance();
    List queue = new ArrayList();

    private Context context;
    LocalDatabase trackStore;

    /**
     * Package-visible and static. TaskDoneHandler clears downloading, and markErrored clears it
     * while setting errored, which only startNext resets.
     */
    static boolean downloading = false;
    private static boolean errored = false;

    private boolean queueLoaded = false;
    public static DownloadManager getInstance()
    {
        if (downloadManager == null)
        {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    public static void postEvent(int code, int index)
    {
        EventBus.getInstance().post(code, index);
    }

    public final void init(Context context)
    {
        this.context = context;
        trackStore = new LocalDatabase(context);
    }

    public static boolean isDownloading()
    {
        return downloading;
    }

    public static boolean hasErrored()
    {
        return errored;
    }

    public static void markErrored()
    {
        errored = true;
        downloading = false;
    }

    /**
     * 停止当前下载，并将当前曲目从下载表中删除
     * @param track 当前曲目为空时使用的曲目
     */
    public final void downloadTrack(Track track)
    {
        // The skip handler is installed before stopping because the stop message calls it, and it
        // then drops the queue head and starts the next entry. The row deleted belongs to the
        // current track.
        DownloadManager.downloading = false;
        downloader.setQueueListener(new TaskSkipHandler(this));
        downloader.stop();
        if (currentTrack == null)
        {
            currentTrack = track;
        }
        trackStore.deleteTrack("download", currentTrack);
    }

    public final void setListener(DownloadListener listener)
    {
        downloader.setListener(listener);
    }

    public final void addTracks(List tracks)
    {
        if (!queueLoaded)
        {
            loadQueue();
        }

        // Starting is requested if at least one track was new. The exists toast appears only when
        // every track was already queued or stored; adding three tracks of which one is new
        // inserts one row and shows the success toast.
        boolean shouldDownloadNow = false;

        for (int i = 0, size = tracks.size(); i < size; i ++)
        {
            Track track = (Track) tracks.get(i);

            if (!isQueued(track))
            {
                shouldDownloadNow = true;
                queue.add(track);
                trackStore.insertTrack("download", track);
            }
        }

        if (shouldDownloadNow)
        {
            // 如果当前状态处于停止中，而且要求当前状态不是暂停的情况，则开始下载当前第一条
            if (!DownloadManager.downloading && downloader.getState() != 2)
            {
                startNext();
            }
            ToastManager.showToast(context.getResources().getString(R.string.download_success));
        }
        else
        {
            ToastManager.showToast(context.getResources().getString(R.string.download_exist));
        }
    }

    /**
     * Replaces the in-memory queue with the download table's rows and installs TaskDoneHandler;
     * without that handler, a finished download would not advance the queue.
     */
    public final void loadQueue()
    {
        downloader.setDoneListener(new TaskDoneHandler(this));

        queue.clear();
        ArrayList tracks = trackStore.queryTracks("download", null, null);
        if (tracks.size() > 0)
        {
            for (int i = 0, size = tracks.size(); i < size; i ++)
            {
                queue.add(tracks.get(i));
            }
        }
        queueLoaded = true;
    }

    /**
     * Set by startNext and reused by resume, so a paused download restarts on the same URL and
     * file.
     */
    String currentUrl;
    String currentFileName;

    public final void addTrack(Track track)
    {
        if (!queueLoaded)
        {
            loadQueue();
            Logger.logDebug("ww", "DownloadManage---addADownItem()---url==" + currentUrl);
        }
        if (!isQueued(track))
        {
            Logger.logDebug("ww", "DownloadManage---isDownload---url==" + currentUrl);
            queue.add(track);
            trackStore.insertTrack("download", track);
            // 如果当前状态处于停止中，而且要求当前状态不是暂停的情况，则开始下载当前第一条
            if (!DownloadManager.downloading && downloader.getState() != 2)
            {
                startNext();
            }
        } else
        {
            ToastManager.showToast(context.getResources().getString(R.string.download_exist));
        }
    }

    public final int getProgress()
    {
        return downloader.getProgress();
    }

    String currentFilePath;

    /**
     * Matches by track id, first in the in-memory queue and then in the local track table. A local
     * row whose file is gone is deleted from localtrack, and the track counts as not queued so it
     * can be downloaded again; this check can therefore change the database.
     */
    public final boolean isQueued(Track track)
    {
        final int size = queue.size();
        for (int i = 0; i < size; i ++)
        {
            Track _track = (Track) queue.get(i);
            if (_track.getId().equals(track.getId()))
            {
                return true;
            }
        }

        ArrayList localTracks = trackStore.getLocalTracks(track.getId());

        if (localTracks.size() > 0)
        {
            LocalTrackItem item = (LocalTrackItem) localTracks.get(0);
            String path = item.getTrack().getLocalPath();

            if (new File(path).exists())
            {

                return true;
            } else
            { // 如果本地列表里存在而对应的文件不存在，则也从localtrack表里删除
                trackStore.deleteTrack("localtrack", track);
            }
        }

        return false;
    }

    public final void pause()
    {
        if (currentTrack != null)
        {
            DownloadManager.downloading = false;
            downloader.pause();
            // FileDownloader.pause has just written downloadedLength into the shared bundle as
            // currentLength, so this read must come after that call. The flag stored is the string
            // false, because downloading was cleared above.
            final int currentLength = FileDownloader.getBundle().getInt("currentLength");

            trackStore.updateDownloadFields(currentTrack.getId(), new int[]{202, 200}, new String[]{"currentLength", "interceptFlag"}, new Object[]{currentLength, DownloadManager.downloading + ""});

        }
    }

    public final void removeTrack(Track track)
    {
        final String id = track.getId();
        // Stays 0 when the id is not in the queue; the index is used only in event 7.
        int removeIndex = 0;
        for (int i = 0, size = queue.size(); i < size; i ++)
        {
            String _id = ((Track) queue.get(i)).getId();
            if (id.equals(_id))
            {
                removeIndex = i;
                break;
            }
        }
        queue.remove(track);
        trackStore.deleteTrack("download", track);
        postEvent(7, removeIndex);
    }

    public final void resume()
    {
        // State 2 means paused: the same URL and file are started again, and DownloadTask
        // continues from the position it recorded when cancelled. A stopped downloader with
        // nothing running starts the queue head instead; while downloading, nothing happens.
        if (downloader.getState() == 2)
        {
            DownloadManager.downloading = true;
            downloader.start(currentUrl, AppConfig.downloadDir, currentFileName);
            trackStore.updateDownloadFields(currentTrack.getId(), new int[]{200}, new String[]{"interceptFlag"}, new Object[]{DownloadManager.downloading + ""});
        } else if (downloader.getState() == 0 && !DownloadManager.downloading)
        {
            startNext();
        }
    }

    Track currentTrack;

    public final void startNext()
    {
        if (queue != null && queue.size() > 0)
        {
            Track track = (Track) queue.get(0);
            currentTrack = track;
            // 保存歌曲网络数据流的url
            currentUrl = ApiUrls.mediaUrl.concat(currentTrack.getAudio());
            // 用url的hash值作为文件名
            currentFileName = Md5Util.md5Hex(currentUrl.getBytes());
            Logger.logDebug("qq", "DownloadManage---addADownItem---url==" + currentUrl + "---fileName==" + currentTrack.getName());
            downloader.start(currentUrl, AppConfig.downloadDir, currentFileName);
            DownloadManager.downloading = true;
            errored = false;
            // The bundle is read right after the thread starts. Its total length, the string true
            // and the file path are then saved through TrackDatabase.updateTotalLength.
            Bundle bundle = FileDownloader.getBundle();
            currentTotalLength = bundle.getInt("totalLength");
            final int currentLength = bundle.getInt("currentLength");
            currentFilePath = AppConfig.downloadDir + File.separator + currentFileName;
            Object[] fields = new Object[]{ currentTotalLength, DownloadManager.downloading + "", currentFilePath };
            TrackDatabase.getInstance(context).updateTotalLength(currentTrack, fields);
        }
    }

    int currentTotalLength;

    public final void clearAll()
    {
        DownloadManager.downloading = false;
        // Rows are deleted and the queue cleared before the downloader stops, so the later stop
        // message finds an empty queue and startNext starts nothing.
        for (int i = queue.size() - 1; i >= 0; i --)
        {
            trackStore.deleteTrack("download", (Track) queue.get(i));
        }
        postEvent(44, 0);
        queue.clear();
        downloader.stop();
        currentTrack = null;
    }

    public final List getQueue()
    {
        return queue;
    }

    /**
     * Requires a current track; currentTrack is null before the first startNext and after a
     * completion, a skip or clearAll.
     */
    public final String getCurrentTrackId()
    {
        return currentTrack.getId();
    }

    public final int getState()
    {
        return downloader.getState();
    }
}
