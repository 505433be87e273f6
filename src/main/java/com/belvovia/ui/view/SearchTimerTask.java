/*
 * Ticks once a second on the Timer's thread during a device search, ending the search either by
 * showing the device list or by reporting a timeout to the view's handler.
 */
package com.belvovia.ui.view;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;

final class SearchTimerTask extends TimerTask {
    final CatConnectView view;

    SearchTimerTask(CatConnectView catConnectView) {
        super();
        this.view = catConnectView;
    }

    @Override
    public final void run() {
        // Logs the current value, then decrements it.
        Logger.logDebug("--->", "recLen==" + view.remainSeconds--);
        Message msg = Message.obtain();
        // A known renderer takes precedence over the countdown: message 10 stops the timer and
        // shows step 5 after 300 ms.
        if(DlnaController.getInstance().getRendererList() != null && DlnaController.getInstance().getRendererList().size() > 0) {
            view.deviceLayout.setVisibility(View.VISIBLE);
            view.noDeviceLayout.setVisibility(View.GONE);
            msg.arg1 = 5;
            msg.what = 10;
            view.handler.sendMessageDelayed(msg, 300L);
            Logger.logDebug("--->", "找到设备");
        } else if(view.remainSeconds < 0) {
            msg.what = 9;
            view.handler.sendMessage(msg);
        }

    }
}
