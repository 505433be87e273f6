/*
 * When run, calls refreshView(false) on the activity given at construction.
 */
package com.valbelor;

final class ViewRefreshRunnable implements Runnable {
    final MainActivity activity;
    ViewRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
            activity.refreshView(false);
    }

}
