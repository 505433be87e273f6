/*
 * Runs AppHelper.preRegister on its own thread, which LauncherHandler starts when it receives
 * message 1.
 */
package com.belvovia.activity;

import com.belvovia.config.AppHelper;

final class StartupRunnable implements Runnable {
	final LauncherHandler handler;

	StartupRunnable(LauncherHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		AppHelper.preRegister();
	}
}
