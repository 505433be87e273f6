/*
 * Download callbacks: onPause comes directly from FileDownloader.pause, and the others come from
 * its handler.
 */
package com.belvovia.download;

public interface DownloadListener
{
    /**
     * 下载完成
     */
    public void onComplete();

    /**
     * 下载暂停
     */
    public void onPause();

    /**
     * 下载进度
     */
    public void onProgress();

    /**
     * 下载出错
     */
    public void onError(String reason);
}
