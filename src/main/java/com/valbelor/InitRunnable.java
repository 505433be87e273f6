/*
 * Runnable that, when run, calls init on the activity it was given.
 */
package com.valbelor;

final class InitRunnable implements Runnable {
    final MainActivity activity;
    InitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
            activity.init();
    }

}
