/*
 * Performs one HTTP download on the thread FileDownloader.start creates. It reads the url, paths
 * and resume counters from the shared FileDownloader and reports back only through its handler.
 * Bytes go to a temporary file named after the target path with a .vendor suffix, which is renamed
 * to the target once the stream ends. A pause sets cancelled, so the loop exits and the downloaded
 * length becomes the resume position for the next run.
 */
package com.belvovia.download;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable
{
    final FileDownloader downloader;

    DownloadTask(FileDownloader owner)
    {
        this.downloader = owner;
    }

    @Override
    public final void run()
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection) (new URL(downloader.url)).openConnection();

            boolean isRangeSupported = false;
            // A resume needs a known total and a position below it: resumePos 4000 and totalLength
            // 10000 request bytes=4000-10000. After a completion, error or stop, both are 0, so
            // the request starts from the beginning.
            if (downloader.resumePos >= 0 && downloader.totalLength > 0 && downloader.resumePos < downloader.totalLength)
            {
                conn.addRequestProperty("Range", "bytes=" + downloader.resumePos + "-" + downloader.totalLength);
                isRangeSupported = true;
            }

            conn.connect();

            int downTotalLength = conn.getContentLength();
            AppConfig.getInstance(AppConfig.appContext);
            // Checked against the response's content length before anything is written; a failure
            // sends code 4 and ends the run.
            if (!AppConfig.hasFreeSpace(downTotalLength))
            {
                downloader.handler.sendMessage(downloader.handler.obtainMessage(4, "空间不足"));
                return;
            }
            final String contentType = conn.getContentType();
            Logger.logDebug("DL", "mdownApkRunnable:" + contentType);
            // Only a fresh download replaces totalLength and the bundle. A resumed one keeps the
            // full length measured earlier, so the percentage stays relative to the whole file.
            if (!isRangeSupported)
            {
            	downloader.totalLength = downTotalLength;

            	FileDownloader.saveLengths(downloader.totalLength, 0);
            	downloader.info = new DownloadInfo();
            	downloader.info.contentType = contentType;
            	downloader.info.totalLength = downloader.totalLength;
            }
            InputStream is = conn.getInputStream();

            // 创建文件保存目录
            File saveDir = new File(downloader.saveDir);
            if (!saveDir.exists())
            {
                saveDir.mkdir();
            }
            // 创建文件
            final String filePath = downloader.filePath;
            File saveFile = new File(filePath + ".vendor");
            RandomAccessFile sf = null;

            try
            {
                // Mode rwd writes each content update to storage synchronously.
                sf = new RandomAccessFile(saveFile, "rwd");
            } catch (FileNotFoundException e0)
            {
                e0.printStackTrace();
            }

            int downLen = 0;

            if (isRangeSupported)
            {
                downLen = downloader.resumePos;
                sf.seek(downloader.resumePos);

            } else // 不支持断点续传的从0开始
            {
                downLen = 0;
            }

            int newProgress = 0;
            byte[] buf = new byte[1024];

            // start() interrupts the thread of the download it replaces, which stops here.
            while (!downloader.cancelled && !Thread.currentThread().isInterrupted())
            {
                int sz = is.read(buf);
                downLen += sz;
                downloader.downloadedLength = downLen;
                // The whole percent of the full length, truncated: 2500 of 10000 bytes gives 25. A
                // message is sent only when this value changes, so at most about one per percent.
                newProgress = (int) ((float) downLen / downloader.totalLength * 100.0f);
                if (downloader.progress != newProgress)
                {
                    downloader.progress = newProgress;
                    downloader.handler.sendEmptyMessage(0);
                }

                // A read of zero or fewer bytes counts as the end of the stream: the temporary
                // file is renamed and completion is reported.
                if (sz > 0)
                {
                    sf.write(buf, 0, sz);
                    if (downloader.cancelled)
                    {
                        break;
                    }

                } else
                {
                    // rename to real file
                    saveFile.renameTo(new File(filePath));
                    downloader.handler.sendEmptyMessage(1);
                    break;
                }
            }
            // Recorded only on cancellation, which is how a resume knows where to continue.
            if (downloader.cancelled)
            {
                downloader.resumePos = downloader.downloadedLength;
            }
            sf.close();
            is.close();

        } catch (MalformedURLException e1)
        {
            e1.printStackTrace();
            downloader.handler.sendMessage(downloader.handler.obtainMessage(3, "下载失败"));

        } catch (IOException e0)
        {
            // Every failure sends code 3; the network wording is used only for I/O errors.
            e0.printStackTrace();
            downloader.handler.sendMessage(downloader.handler.obtainMessage(3, "下载失败，请检查网络"));

        } catch (Exception e)
        {
            e.printStackTrace();
            downloader.handler.sendMessage(downloader.handler.obtainMessage(3, "下载失败"));

        }
    }
}
