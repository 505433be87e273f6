package com.belvovia.download;

/**
 * queue auto next
 *
 */
public interface DoneListener
{
    /**
     * 队列中的任务完成之后执行
     */
	void onDone();
}
