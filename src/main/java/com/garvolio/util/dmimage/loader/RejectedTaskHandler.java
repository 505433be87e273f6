/*
 * Rejection policy for a ThreadPoolExecutor: it discards the head of the queue and resubmits the
 * rejected task.
 */
package com.garvolio.util.dmimage.loader;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * With the pool and its queue full, the oldest waiting task is dropped to make room for the new
 * one: the latest requested images matter most. After shutdown the task is dropped.
 */
final class RejectedTaskHandler implements RejectedExecutionHandler {

	@Override
	public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
		if (!executor.isShutdown()) {
			executor.getQueue().poll();
			// If the pool rejects again, this handler is entered again for the same task.
			executor.execute(r);
		}
	}
}
