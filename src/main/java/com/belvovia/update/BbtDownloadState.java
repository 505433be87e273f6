/*
 * Lists the phases of the Bbt file download that BbtDownloadTask records in
 * UpdateManager.bbtState.
 */
package com.belvovia.update;

public enum BbtDownloadState {
    WAIT,               //未开始下载
    DOWNLOADING,        //正在下载
    DOWNLOAD_SUCCESS,   //下载成功
    DOWNLOAD_FAIL       //下载失败
}
