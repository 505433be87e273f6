/*
 * Downloads one update file on a background thread, checks its MD5 and stores the outcome in the
 * owning UpdateManager's bbtState, posting EventBus events as it goes. If a file is already on
 * disk and its checksum matches, it is reused without any network call. If the checksum does not
 * match, the file is deleted and fetched again. Progress goes out as event 67 carrying a whole
 * percentage, and the final result as event 65 carrying a status string. All of these events are
 * posted from the download thread, not the main thread.
 */
package com.belvovia.update;

import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class BbtDownloadTask implements Runnable {
    final String filePath;
    final String fileName;
    final String originalMd5;
    final String downloadUrl;
    final UpdateManager owner;

    BbtDownloadTask(final UpdateManager updateManager, final String filePath, final String fileName, final String originalMd5, final String downloadUrl) {
        this.owner = updateManager;
        this.filePath = filePath;
        this.fileName = fileName;
        this.originalMd5 = originalMd5;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        // These hold the bytes written so far and the last percentage posted. An event fires only
        // when the whole percentage changes, so a download posts at most 100 progress events.
        long totalReaded = 0;
        int progress = 0;

        // The result of mkdirs is not checked. If the directory cannot be created, opening the
        // FileOutputStream below throws, and the catch block reports the failure.
        final File bbtDir = new File(filePath);
        if (!bbtDir.exists()) {
            bbtDir.mkdirs();
        }

        final File apkFile = new File(filePath + File.separator + fileName);

        if (apkFile.exists()) {
            Logger.logDebug("ver_update", "downloadBBTing() file exists filepath=" + apkFile.getPath());

            // A file whose MD5 already matches counts as downloaded. The one-second sleep runs
            // before success is reported.
            if (UpdateManager.verifyFileMd5(originalMd5, apkFile.getAbsolutePath())) {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.owner.bbtState = BbtDownloadState.DOWNLOAD_SUCCESS;
                EventBus.getInstance().post(65, "bbting_download_Finish");

                Logger.logDebug("ver_update", "downloadBBTing() already download!");

                return;
            } else {
                // The mismatching file is removed so that the download writes into a new, empty
                // file.
                apkFile.delete();
                Logger.logDebug("ver_update", "downloadBBTing() delete old file!");
            }
        }

        try {
            final URL url = new URL(this.downloadUrl);
            final URLConnection con = url.openConnection();
            final InputStream is = con.getInputStream();
            // getContentLength returns -1 when the server sends no length. That case, like an
            // empty body, takes the failure branch below.
            final int total = con.getContentLength();
            Logger.logDebug("ver_update", "downloadBBTing() file total=" + total);

            if (total > 0) {
                byte[] buf = new byte[1024];
                int len = 0;

                FileOutputStream fos = new FileOutputStream(apkFile);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    totalReaded += len;

                    // Float division keeps the fraction. For example, 51200 of 102400 bytes gives
                    // p = 0.5 and tempProgress 50, where integer division would give 0 until the
                    // last byte.
                    final float p = (float) totalReaded / total;
                    final int tempProgress = (int) (p * 100);
                    if (progress != tempProgress) {
                        progress = tempProgress;
                        EventBus.getInstance().post(67, progress);

                        Logger.logDebug("ver_update", "downloadBBTing() progress=" + progress);
                    }
                }

                fos.flush();
                fos.close();
                is.close();

                Logger.logDebug("ver_update", "downloadBBTing() download finish!");

                // This MD5 check alone decides success. A mismatching file stays on disk, and the
                // next run deletes it at the existing-file check.
                if (UpdateManager.verifyFileMd5(this.originalMd5, apkFile.getAbsolutePath())) {
                    this.owner.bbtState = BbtDownloadState.DOWNLOAD_SUCCESS;
                    EventBus.getInstance().post(65, "bbting_download_Finish");
                } else {
                    this.owner.bbtState = BbtDownloadState.DOWNLOAD_FAIL;
                    EventBus.getInstance().post(65, "bbting_download_Fail");
                    return;
                }
            } else {
                Logger.logDebug("ver_update", "downloadBBTing() url error!");

                this.owner.bbtState = BbtDownloadState.DOWNLOAD_FAIL;
                EventBus.getInstance().post(65, "bbting_download_Fail");
            }
        } catch (final Exception e) {
            e.printStackTrace();

            this.owner.bbtState = BbtDownloadState.DOWNLOAD_FAIL;
            EventBus.getInstance().post(65, "bbting_download_Fail");
        }
    }
}
