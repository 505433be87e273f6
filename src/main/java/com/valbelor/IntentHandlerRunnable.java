/*
 * When run, passes the activity and its intent at that moment to MainActivity.handleIntent.
 */
package com.valbelor;

final class IntentHandlerRunnable implements Runnable {
    final MainActivity activity;
	IntentHandlerRunnable(MainActivity activity) {
        this.activity = activity;
	}

	public final void run() {
			MainActivity.handleIntent(activity, activity.getIntent());
	}

}
