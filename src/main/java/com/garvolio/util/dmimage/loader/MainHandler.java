/*
 * Brings task results back from worker threads: a message whose what is 1 runs
 * BackgroundTask.finish on the looper given; other codes are ignored.
 */
package com.garvolio.util.dmimage.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Bound to the main looper. Message 1 carries a TaskResult, delivered to its task through
 * BackgroundTask.finish.
 */
final class MainHandler extends Handler {

	MainHandler(final Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 1) {
			// TaskResult pairs a task with its data, so one handler serves every task.
			final TaskResult result = (TaskResult) msg.obj;
			BackgroundTask.finish(result.task, result.data);
		}
	}
}
