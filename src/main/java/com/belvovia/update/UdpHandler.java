/*
 * Runs on the main looper and handles the UDP text that UdpReceiver's thread forwards as message
 * 1. Each message first registers a UDP channel with DlnaController. Then, while the receiver is
 * running and has a callback, the text is parsed as JSON and routed. Replies whose action is
 * checkVersion go to UpdateManager.handleUpdateCallback, and everything else goes to the
 * receiver's callback.
 */
package com.belvovia.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UdpHandler extends Handler {
    final UdpReceiver receiver;

    UdpHandler(final UdpReceiver udpReceiver, Looper looper) {
        super(looper);
        this.receiver = udpReceiver;
    }

    @Override
    public final void handleMessage(final Message msg) {
        Logger.logDebug("udp", "handleMessage");

        switch (msg.what) {
            case 1:
                // The channel is added for every message 1, including blank or unparsable text,
                // before the callback and running checks.
                DlnaController.getInstance().addUdpChannel();

                if (this.receiver.callback != null) {
                    if (this.receiver.running && !StringUtil.isBlank((String) msg.obj)) {
                        try {
                            final JSONObject json = new JSONObject((String) msg.obj);

                            final String action = json.optString("action");
                            // Only an exact, case-sensitive checkVersion action is diverted to
                            // UpdateManager. That callback never sees these replies.
                            if (!StringUtil.isBlank(action) && "checkVersion".equals(action)) {
                                UpdateManager.getInstance().handleUpdateCallback(json);
                            } else {
                                receiver.callback.onMessage(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

            default:
                break;
        }
    }
}
