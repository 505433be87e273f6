/*
 * Callback run by the downloader's handler after a stop to advance the queue.
 */
package com.belvovia.download;

public interface QueueListener
{
    /**
     * 队列中的任务不执行，直接执行下一个任务
     */
    void onNext();
}
