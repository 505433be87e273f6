/*
 * Handler for the controller's message codes, run on the looper of the thread that created it. It
 * plays a forwarded track, creates the MediaController once and starts it later, runs a
 * self-rescheduling position poll, requests play state, resets after a timeout and triggers
 * initConnect.
 */
package com.belvovia.device.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.velrevo.platinum.MediaController;

final class RendererMessageHandler extends Handler
{
    final DlnaController controller;

    RendererMessageHandler(DlnaController dlnacontroller)
    {
        super();
        controller = dlnacontroller;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Logger.logDebug("DLC", "handleMessage");
        switch (message.what)
        {
        case 3:
        {
            // obj must be a Bundle holding a parcelable under track, or the cast fails; the track
            // is played through the singleton rather than the stored controller.
            Track track = (Track)((Bundle)message.obj).getParcelable("track");
            DlnaController.getInstance().playTrack(track);
            break;
        }
        case 4:
            // Queued duplicates of message 4 are dropped; the MediaController is created only
            // once, and its service is started one second later by StartServiceTask2.
            controller.mainHandler.removeMessages(4);
            if (controller.mediaController == null)
            {
                controller.mediaController = MediaController.create();
                controller.mainHandler.postDelayed(new StartServiceTask2(this), 1000L);
            }
            break;
        case 5:
            controller.sendDelayedMessage("YOUR_ACCOUNT", "YOUR_PASSWORD");
            break;
        case 6:
            // Poll the playback position once a second
            Logger.logDebug("DLNA", "mHandler GET_PLAY_PROGRESS");
            if (controller.rendererClient != null)
            {
                controller.rendererClient.getCurrentPositionInfo();
            }
            // Removing pending 6 before reposting keeps a single poll loop alive no matter how
            // often 6 or 7 arrive.
            controller.mainHandler.removeMessages(6);
            controller.mainHandler.sendEmptyMessageDelayed(6, 1000L);
            break;
        case 7:
            controller.mainHandler.removeMessages(6);
            // Restarts the poll sooner, after 500 ms instead of a full second.
            controller.mainHandler.sendEmptyMessageDelayed(6, 500L);
            break;
        case 8:
            Logger.logDebug("DLC", "playTrack mHandler:");
            controller.mainHandler.removeMessages(8);
            // Play state is requested only while a renderer is connected and awaitingUdp is set.
            if (controller.rendererClient != null && controller.awaitingUdp)
            {
                Logger.logDebug("DLC", "playTrack mHandler1:");
                controller.rendererClient.getPlayStateInfo();
            }
            break;
        case 9:
            // A reset happens only when the timeout warning flag is set and a renderer is still
            // connected.
            if (controller.dlnaTimeoutWarned && controller.rendererClient != null)
            {
                ToastManager.showToast("\u8FDE\u63A5\u5DF2\u65AD\u5F00,\u6B63\u5728\u91CD\u65B0\u641C\u7D22");
                DlnaController.getInstance().reset();
            }
            break;
        case 10:
            controller.initConnect();
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
