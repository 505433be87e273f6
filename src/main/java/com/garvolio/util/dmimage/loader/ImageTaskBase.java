/*
 * Adds a fixed network pool and narrows cancellation handling to a no-argument hook.
 */
package com.garvolio.util.dmimage.loader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A BackgroundTask for images fetched over the network, which run on their own small pool so
 * downloads don't hold up local decodes on poolExecutor.
 */
public abstract class ImageTaskBase extends BackgroundTask {

	/**
	 * Three threads from WorkerThreadFactory; static, so every subclass shares the same pool.
	 */
	public static final Executor networkExecutor = Executors.newFixedThreadPool(3, new WorkerThreadFactory());

	/**
	 * Runs on the UI thread instead of onPostExecute when the task was cancelled; the default
	 * onCancelled(Object) calls it.
	 */
	protected void onCancelled() {
	}

	@Override
	protected void onCancelled(final Object result) {
		// The result is dropped here; a subclass that needs it overrides this method instead.
		onCancelled();
	}
}
