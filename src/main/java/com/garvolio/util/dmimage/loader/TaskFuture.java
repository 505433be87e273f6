/*
 * Ties a BackgroundTask to a FutureTask running its WorkerCallable. done() runs once the future
 * completes, normally or by cancellation, and routes the outcome to
 * BackgroundTask.postResultIfNotInvoked.
 */
package com.garvolio.util.dmimage.loader;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker. When the worker never ran (the future was cancelled first), done() still
 * posts a result, so every task reaches finish.
 */
final class TaskFuture extends FutureTask {
	final BackgroundTask task;

	TaskFuture(final BackgroundTask task, final WorkerCallable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected final void done() {
		try {
			// done() runs after completion, so get() returns at once with the result or throws for
			// a cancelled or failed run.
			BackgroundTask.postResultIfNotInvoked(task, get());
		} catch (final InterruptedException e) {
			Log.w("BackgroundTask", e);
		} catch (final ExecutionException e) {
			// A worker exception is rethrown, wrapped, on the thread that runs done().
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (final CancellationException e) {
			// A cancelled task is given null as its result.
			BackgroundTask.postResultIfNotInvoked(task, null);
		}
	}
}
