/*
 * Applies renderer status relayed by UdpListenerImpl to DlnaController's shared state: playing,
 * currentTrack and playState's track, active flag and position. It announces each change with
 * event-bus events 31 to 35, each delayed 50 ms. play queues message 6 on mainHandler, and
 * loadTrack, pause and stop remove pending ones.
 */
package com.belvovia.device.client;

import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.PlaybackReporter;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayCallbackImpl implements PlayerControl
{
    final DlnaController owner;

    PlayCallbackImpl(DlnaController controller) {
        owner = controller;
    }

    @Override
    public void loadTrack(String s) {
        try {
            //blank
            if (StringUtil.isBlank(s)){
                // A blank payload means the renderer is playing nothing. Position and track are
                // cleared, and event 35 and then event 31 carry the reset, with null as the track.
                owner.playState.position = 0;
                EventBus.getInstance().postDelayed(35, null, 50);
                owner.currentTrack = null;
                Logger.logDebug("onTrackChange", "贝比猫未返回播放内容");
                owner.playState.currentTrack = owner.currentTrack;
                owner.playState.active = false;
                owner.playing = false;
                owner.mainHandler.removeMessages(6);
                EventBus.getInstance().postDelayed(31, owner.currentTrack, 50);
                return;
            }

            // Text that is not a JSON object throws here before any state changes, and is only
            // logged.
            JSONObject jo = new JSONObject(s);
            owner.currentTrack = Track.fromJson(jo);

            //new played track.
            PlaybackReporter.reportPlay(owner.currentTrack, "dlna");
            ToastManager.showToast("贝比猫正在播放:" + owner.currentTrack.getName());
            AppHelper.fetchTrackInfo(owner.currentTrack);
            owner.playState.currentTrack = owner.currentTrack;
            // A new track leaves playback marked inactive and not playing until a Play state
            // arrives. In a UDP message that carries both, state is applied before trackJson, so
            // the message ends with playing false.
            owner.playState.active = false;
            owner.playing = false;
            owner.mainHandler.removeMessages(6);
            EventBus.getInstance().postDelayed(31, owner.currentTrack, 50);
            return;
        } catch (JSONException e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * notify controls only the toast. The state changes and events happen either way.
     */
    @Override
    public void play(boolean notify) {
        owner.playing = true;
        owner.playState.active = true;
        EventBus.getInstance().postDelayed(32, null, 50);
        if (notify)
            ToastManager.showToast("贝比猫播放开始");
        owner.mainHandler.sendEmptyMessage(6);
    }

    /**
     * Clears both flags and message 6, so pause() will not call the renderer again until a Play
     * report arrives.
     */
    @Override
    public void pause(boolean notify) {
        owner.playState.active = false;
        owner.playing = false;
        owner.mainHandler.removeMessages(6);
        EventBus.getInstance().postDelayed(33, null, 50);
        if (notify)
            ToastManager.showToast("贝比猫播放暂停");
    }

    /**
     * Unlike pause, stop also resets the position to 0 and posts event 35 instead of 33.
     */
    @Override
    public void stop() {
        owner.playing = false;
        owner.playState.active = false;
        owner.playState.position = 0;
        owner.mainHandler.removeMessages(6);
        EventBus.getInstance().postDelayed(35, null, 50);
    }
}
