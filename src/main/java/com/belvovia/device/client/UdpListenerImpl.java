/*
 * Receives JSON status messages over UDP from the bound renderer. It drops the message when it is
 * null, when no renderer is bound, or when friendlyName is missing or names a different renderer.
 * Otherwise a state field drives PlayCallbackImpl's play, pause or stop, trackJson drives
 * loadTrack, and action triggers a restart or event-bus posts.
 */
package com.belvovia.device.client;

import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.update.UdpMessageCallback;
import com.belvovia.util.ToastManager;

import org.json.JSONObject;

final class UdpListenerImpl implements UdpMessageCallback {
    final DlnaController owner;

    UdpListenerImpl(DlnaController controller){
        owner = controller;
    }

    @Override
    public void onMessage(JSONObject json) {
        if (json == null) {
            Logger.logDebug("udp", "onReceive jsonObject is null.");
            return;
        }

        if (owner.getRenderer() == null) {
            Logger.logDebug("udp", "DMR is null.");
            return;
        }

        // Cleared as soon as a message arrives while a renderer is bound, even if the message is
        // then dropped for a missing or mismatched name.
        owner.awaitingUdp = false;
        if (!json.has("friendlyName")) {
            Logger.logDebug("udp", "no friendlyName");
            return;
        }

        String friendName = json.optString("friendlyName");
        if (!owner.getRenderer().getFriendlyName().equals(friendName)) {
            Logger.logDebug("udp", "onReceive DMR friendlyName is not udp's friendlyName");
            return;
        }

        // Only the exact values Play, Pause and Stop are acted on, and each passes notify true, so
        // a toast appears.
        String state = json.optString("state");
        if ("Play".equals(state)) {
            owner.rendererCallback.play(true);
        } else if ("Pause".equals(state)) {
            owner.rendererCallback.pause(true);
        } else if ("Stop".equals(state)) {
            owner.rendererCallback.stop();
        }
        // This runs after the state branch, so a message with both a Play state and trackJson ends
        // with playing false.
        if (json.has("trackJson")) {
            String trackJson = json.optString("trackJson");
            owner.rendererCallback.loadTrack(trackJson);
        }

        if (json.has("action")) {
            String current_action = json.optString("action");
            //自动重启
            if ("restart".equals(current_action)) {
                ToastManager.showToast("自动重启与贝比猫的连接");
                // reset tears down the client and the controller and schedules message 4. Delaying
                // it 2 s lets this callback return first.
                owner.mainHandler.postDelayed(new RestartTask(this), 2000);
            } else if("resetGetui".equals(current_action)){
                String status = json.optString("isSucceed");
                // resetGetui posts its isSucceed text, or an empty string when the key is absent,
                // as event 69.
                EventBus.getInstance().post(69, status);
            }else if("downloadStateChange".equals(current_action)){
                EventBus.getInstance().post(71, null);
                Logger.logDebug("lanfeng", "udp refresh()");
            }
        }

    }
}
