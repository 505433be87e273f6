/*
 * Carries out the view's screen changes, with each message code mapped to one action on the
 * CatConnectView it holds. Several codes post further messages with a delay so an animation can
 * finish first. Codes 2 and 10 carry the target step in arg1. It is built with the no-argument
 * Handler constructor, so it runs on the looper of the thread that constructed the view.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.adapter.DeviceListAdapter;
import com.belvovia.log.Logger;

final class ConnectHandler extends Handler {
    final CatConnectView view;

    ConnectHandler(CatConnectView catConnectView) {
        super();
        this.view = catConnectView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // Message 1 is ignored on the intro and wifi search stages; on the device list it
                // only refreshes, and otherwise it leaves step 3 for step 5 after the slide-in
                // animation.
                if(view.wifiSearchLayout.getVisibility() != View.VISIBLE && view.stepOneLayout.getVisibility() != View.VISIBLE) {
                    if(view.stepFourLayout.getVisibility() == View.VISIBLE) {
                        view.handler.sendEmptyMessage(4);
                    } else {
                        view.cancelSearch();
                        view.stepTwoLayout.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.left_in));
                        Message msgObj = Message.obtain();
                        msgObj.arg1 = 5;
                        msgObj.what = 2;
                        view.handler.sendMessageDelayed(msgObj, 300L);
                    }
                }
                break;
            // Code 10 stops the countdown and then falls through to 2, which shows the step in
            // arg1.
            case 10:
                view.stopCountdown();
            case 2:
                view.showStep(msg.arg1);
                break;
            case 3:
                if(DlnaController.getInstance().getRendererList() != null && DlnaController.getInstance().getRendererList().size() > 0) {
                    view.searchingLayout.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.left_in));
                    view.showStep(5);
                }
                break;
            case 4:
                Logger.logDebug("conn", "发现新设备");
                // The adapter is created on first use; later messages only refresh it.
                if(view.deviceAdapter == null) {
                    view.deviceAdapter = new DeviceListAdapter(view.getContext());
                    view.deviceList.setAdapter(view.deviceAdapter);
                } else {
                    view.deviceAdapter.refreshDevices();
                }

                // A found device ends the search: the icon stops animating and any pending message
                // 8 is dropped.
                if(view.connecting) {
                    view.setStatusIcon(R.drawable.device_found_icon);
                    view.connecting = false;
                    this.removeMessages(8);
                }
                break;
            case 5:
                view.connectProgressBar.setVisibility(View.VISIBLE);
                view.searchTask = new ProgressTask(view, (byte)0);
                view.searchTask.execute(new Void[0]);
                break;
            case 6:
                view.showStep(3);
                break;
            case 7:
                view.wifiSearchLayout.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.left_in));
                view.handler.sendEmptyMessageDelayed(6, 300L);
                // Sending is over, so the connect button works again.
                view.soundPlaying = false;
                break;
            case 8:
                if(view.connecting) {
                    view.setStatusIcon(R.drawable.device_found_icon);
                    view.connecting = false;
                }
                break;
            case 9:
                // The search timed out: stop the ticks, show the no-device layout and end the
                // search so startConnect can run again.
                view.stopCountdown();
                view.deviceLayout.setVisibility(View.GONE);
                view.noDeviceLayout.setVisibility(View.VISIBLE);
                view.setStatusIcon(R.drawable.device_found_icon);
                view.connecting = false;
                // Exactly two failed searches trigger one automatic third search, which posts the
                // restart request if a device name is bound.
                if(view.retryCount == 2) {
                    Logger.logDebug("--->", "2次刷新没发现设备，自动通知贝比猫");
                    view.startConnect();
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
