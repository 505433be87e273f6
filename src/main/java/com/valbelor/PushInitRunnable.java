/*
 * When run, logs and then initializes the push SDK's manager with the activity's application
 * context rather than the activity itself.
 */
package com.valbelor;

import com.igexin.sdk.PushManager;
import com.belvovia.log.Logger;

final class PushInitRunnable implements Runnable {
    final MainActivity activity;
    PushInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logDebug("PushReceiver", "MainActivity onCreate() initializing sdk...");
        PushManager.getInstance().initialize(activity.getApplicationContext());
    }
}
