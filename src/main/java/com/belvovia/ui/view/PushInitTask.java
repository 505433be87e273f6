/*
 * Delayed step of ProblemFixView's reset that initializes the push SDK again using the application
 * context.
 */
package com.belvovia.ui.view;

import com.igexin.sdk.PushManager;

final class PushInitTask implements Runnable {
	final ProblemFixView owner;

	PushInitTask(ProblemFixView resetView) {
		owner = resetView;
	}

	@Override
	public final void run() {
		PushManager.getInstance().initialize(owner.activity.getApplicationContext());
	}
}
