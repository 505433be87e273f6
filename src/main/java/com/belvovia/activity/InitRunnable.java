/*
 * Calls LauncherActivity.checkRegistration when run; onCreate starts it on a new Thread.
 */
package com.belvovia.activity;

final class InitRunnable implements Runnable {
	final LauncherActivity activity;

	InitRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.checkRegistration();
	}
}
