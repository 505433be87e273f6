/*
 * Dispatches messages on the handler's thread to the activity. Code 53 passes a JSON chat message
 * to handleChatMessage, 48 shows a string toast, 27 processes a DLNA action result, and 100
 * dismisses the activity's dialog if it is showing; other codes are ignored. The no-argument
 * Handler constructor binds to the looper of the thread that creates it.
 */
package com.valbelor;

import android.os.Handler;
import android.os.Message;

import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.DlnaController;
import com.belvovia.util.ToastManager;

import org.json.JSONObject;

final class MainActivityHandler extends Handler {
    final MainActivity activity;
    MainActivityHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 53:
                MainActivity.handleChatMessage(activity, (JSONObject)msg.obj);
                break;
            case 48:
                ToastManager.showToast((String) msg.obj);
                break;
            // Volume takes two steps: a GetVolumeDBRange reply stores max and min (15 and 0 when
            // the keys are absent) and then asks the renderer for the current value; a GetVolumeDB
            // result is parsed as an integer, stored and the display refreshed.
            case 27: {
                try {
                    ActionResult result = (ActionResult) msg.obj;
                    if (result.action.equals("GetVolumeDBRange")) {
                        JSONObject jsonObject = new JSONObject(result.data);
                        activity.volumeInfo.setMaxVolume(jsonObject.optInt("MaxValue", 15));
                        activity.volumeInfo.setMinVolume(jsonObject.optInt("MinValue", 0));
                        DlnaController.getInstance().getRenderer().getVolumeDB();
                    } else if (result.action.equals("GetVolumeDB")) {
                        activity.volumeInfo.setVolume(Integer.parseInt(result.data));
                        MainActivity.refreshVolume(activity);
                    }
                } catch (Exception e) {
                    // A cast, JSON or number-format failure is printed and the message dropped.
                    e.printStackTrace();
                }
            }
            break;
            case 100:
                if(activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                break;
        }
    }
}
