/*
 * Runs AppHelper.preRegister as a Runnable, which ManageView.init starts on a new thread when no
 * user id is stored.
 */
package com.belvovia.ui.view;

import com.belvovia.config.AppHelper;

final class LoginCheckTask implements Runnable {
    final ManageView manageView;

    LoginCheckTask(ManageView manageView) {
        this.manageView = manageView;
    }

    @Override
    public final void run() {
        AppHelper.preRegister();
    }

}
