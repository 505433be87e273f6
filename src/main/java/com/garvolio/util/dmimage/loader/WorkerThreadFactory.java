/*
 * Supplies the threads for background tasks, numbering each one from a shared atomic counter so
 * that no two threads get the same name.
 */
package com.garvolio.util.dmimage.loader;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the worker threads of BackgroundTask "BackgroundTask #1", "#2" and so on.
 */
final class WorkerThreadFactory implements ThreadFactory {
	/**
	 * Starts at 1. getAndIncrement returns the current value before raising it, so the first
	 * thread gets #1 and the second #2.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(final Runnable r) {
		return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
	}
}
