/*
 * Worker body that marks the task invoked, raises thread priority, runs doInBackground and posts
 * its result.
 */
package com.garvolio.util.dmimage.loader;

import android.os.Process;

final class TaskCallable extends WorkerCallable {

	final BackgroundTask owner;

	TaskCallable(final BackgroundTask task) {
		owner = task;
	}

	@Override
	public final Object call() {
		owner.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
		return owner.postResult(owner.doInBackground(params));
	}
}
