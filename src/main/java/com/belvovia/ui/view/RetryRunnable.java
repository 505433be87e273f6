/*
 * Delayed half of a retry: calls refresh on the RecomHomeView reached through the
 * RetryClickListener that posted it.
 */
package com.belvovia.ui.view;

final class RetryRunnable implements Runnable {
	final RetryClickListener owner;

	RetryRunnable(RetryClickListener ord) {
		owner = ord;
	}

	@Override
	public final void run() {
		owner.owner.refresh();
	}
}
