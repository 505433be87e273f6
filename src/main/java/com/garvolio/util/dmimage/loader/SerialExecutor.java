/*
 * Wraps each task so that its end schedules the next, and hands only one wrapper at a time to the
 * shared pool. The deque and active are guarded by this executor's lock, which both execute and
 * scheduleNext take.
 */
package com.garvolio.util.dmimage.loader;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks one at a time, in submission order, on BackgroundTask.poolExecutor.
 */
final class SerialExecutor implements Executor {
	private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	/**
	 * The wrapper now handed to the pool; null means none is running, so the next execute starts
	 * one.
	 */
	private Runnable active;

	@Override
	public final synchronized void execute(final Runnable r) {
		tasks.offer(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} finally {
					// Runs in finally, so a task that throws still lets the next one start.
					scheduleNext();
				}
			}
		});
		if (active == null) {
			// Only when idle; otherwise the running wrapper schedules the next task when it ends.
			scheduleNext();
		}
	}

	protected final synchronized void scheduleNext() {
		if ((active = tasks.poll()) != null) {
			BackgroundTask.poolExecutor.execute(active);
		}
	}
}
