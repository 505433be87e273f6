/*
 * Turns event bus notifications into messages for the view's ConnectHandler, choosing what to post
 * from which layouts are currently visible. It also writes the view's bindPending and retryCount
 * directly.
 */
package com.belvovia.ui.view;

import android.os.Message;
import android.view.View;

import java.util.List;

import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class ConnectEventListener implements EventListener {
    final CatConnectView view;

    ConnectEventListener(CatConnectView catConnectView) {
        this.view = catConnectView;
    }

    @Override
    public final void handle(int eventType, Object event) {
        switch(eventType) {
            // Event 29: if any renderer is known, refresh the list when it is showing, or else let
            // message 1 decide whether to switch to it. With none, show the search step after 100
            // ms and the no-device state (message 9) after 400 ms.
            case 29:
                List devices = DlnaController.getInstance().getRendererList();
                if(devices != null && devices.size() > 0) {
                    if(view.stepFourLayout.getVisibility() == View.VISIBLE) {
                        view.handler.sendEmptyMessage(4);
                    } else {
                        view.handler.sendMessage(view.handler.obtainMessage(1, event));
                    }

                    // While stepTwoLayout is showing, a non-null event object is passed to
                    // connectDevice as a String, and the bind is left to onDismiss.
                    if(view.stepTwoLayout.getVisibility() == View.VISIBLE) {
                        if(event != null) {
                            DlnaController.getInstance().connectDevice((String)event);
                            view.bindPending = true;
                        }
                    }

                    // Once a renderer is selected, the retry count starts over.
                    if(DlnaController.getInstance().getRenderer() != null) {
                        Logger.logDebug("--->", "set curReSearchTimes=0");
                        view.retryCount = 0;
                    }
                } else {
                    Message stepMessage = view.handler.obtainMessage();
                    stepMessage.arg1 = 4;
                    stepMessage.what = 2;
                    view.handler.sendMessageDelayed(stepMessage, 100L);
                    view.handler.sendEmptyMessageDelayed(9, 400L);
                }
                break;
            // Event 49 carries an Integer step number that is shown as is.
            case 49:
                Logger.logDebug("collect", "收到信息--data==" + event.toString());
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = ((Integer)event).intValue();
                view.handler.sendMessage(msg);
                break;
            // Event 50 moves on to step 3 through message 7 after 300 ms.
            case 50:
                view.handler.sendEmptyMessageDelayed(7, 300L);
                break;
            default:
                break;
        }

    }
}
