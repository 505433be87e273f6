/*
 * Action that calls its task's onPreExecute when performed, posted to the main thread.
 */
package com.garvolio.util.dmimage.loader;

final class PreExecuteRunnable extends ActionRunnable {

	final BackgroundTask owner;

	PreExecuteRunnable(final BackgroundTask task) {
		owner = task;
	}

	@Override
	public final void perform() {
		owner.onPreExecute();
	}
}
