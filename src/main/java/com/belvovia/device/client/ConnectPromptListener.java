/*
 * Handles the answer to the "no devices found" prompt that DlnaController.showDeviceChooser shows;
 * only option 3 does anything.
 */
package com.belvovia.device.client;

import com.valbelor.MainActivity;
import com.belvovia.ui.view.CatConnectView;
import com.belvovia.ui.view.SelectionCallback;
import com.belvovia.ui.view.manager.ViewParam;

final class ConnectPromptListener implements SelectionCallback {
    final DlnaController owner;
    final MainActivity activity;

    ConnectPromptListener(DlnaController controller, MainActivity activity) {
        this.owner = controller;
        this.activity = activity;
    }

    @Override
    public void onSelected(int paramInt) {
        // Option 3 opens the CatConnectView page through the main activity; every other option
        // returns without doing anything.
        if (paramInt == 3) {
            ViewParam vp = new ViewParam();
            vp.pageName="贝比猫连接";
            activity.showView(CatConnectView.class, vp);
            return;
        }
    }
}
