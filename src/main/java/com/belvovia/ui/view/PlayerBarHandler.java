/*
 * Applies player bar updates on the thread whose Looper created it, reading from the local player
 * or the DLNA controller. Messages 3 and 36 are two progress sources: 3 reposts itself every 500
 * ms while the local player's state is 2, and 36 shows one DLNA position per message. Message 46
 * stops both and resets the bar to its empty state.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;

final class PlayerBarHandler
    extends Handler
{
    final PlayerBar owner;

    PlayerBarHandler(PlayerBar bar)
    {
        super();
        owner = bar;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        // Local-only track refresh; with a renderer connected, track info is shown on 54 instead.
        case 2:
            if (DlnaController.getInstance().getRenderer()==null)
            {
                PlayerBar.showTrackInfo(owner);
                owner.updatePlayButton();
            }
            break;

        case 3:
            int playProgress = PlayerCtrl.ins().getCurrentPosition();
            int duration = PlayerCtrl.ins().getDuration();
            int maxProgress = owner.progressBar.getMax();
            // Progress is scaled to the bar's max: 30000 ms into a 120000 ms track with max 100
            // gives 25. A zero duration leaves both bars unchanged.
            if (duration != 0)
            {
                int process = playProgress * maxProgress / duration;
                owner.progressBar.setProgress(process);

                int bufferRate = PlayerCtrl.ins().getBufferRate();
                owner.progressBar.setSecondaryProgress(bufferRate * maxProgress / duration);
            }
            if (PlayerCtrl.ins().getPlayState() == 2)
            {
                // Removing before reposting keeps at most one tick queued.
                owner.handler.removeMessages(3);
                owner.handler.sendEmptyMessageDelayed(3, 500L);
            }
            break;
        case 20:
            ((Boolean)msg.obj).booleanValue();
            owner.updateTrackInfo();
            break;

        case 31:
            PlayerBar.showTrackInfo(owner);
            owner.progressBar.setProgress(0);
            owner.updatePlayButton();
            break;

        case 36:
            int progress = DlnaController.getInstance().playState.position;
            duration = DlnaController.getInstance().playState.duration;
            maxProgress = owner.progressBar.getMax();
            if (duration != 0)
            {
                int p = progress * maxProgress / duration;
                owner.progressBar.setProgress(p);
            } else
            {
                owner.progressBar.setProgress(0);
            }
            Logger.logDebug("PMV", (new StringBuilder("REFRESH_DLNA_PLAY_PROGRESS:")).append(progress).append(",").append(duration).append(",").append(maxProgress).toString());
            break;

        case 32:
            owner.playStateIcon.setImageResource(R.drawable.bar_pause_blue);
            break;

        case 33:
            owner.playStateIcon.setImageResource(R.drawable.playbar_pre_play_blue);
            break;

        case 35:
            owner.playStateIcon.setImageResource(R.drawable.playbar_pre_play_blue);
            owner.progressBar.setProgress(0);
            break;

        case 54:
            if (DlnaController.getInstance().getRenderer()!=null)
            {
                PlayerBar.showTrackInfo(owner);
            }
            break;

        case 1:
            owner.updatePlayButton();
            break;

        // Clears pending ticks of both kinds so none redraws the bar after it is reset.
        case 46:
            owner.handler.removeMessages(3);
            owner.handler.removeMessages(36);
            owner.titleText.setText("暂无播放");
            owner.artistText.setText("歌手");
            owner.progressBar.setProgress(0);
            owner.setRoundedCover(owner.coverImage, BitmapFactory.decodeResource(owner.getResources(), R.drawable.default_playing_desc));
            break;
        }
        super.handleMessage(msg);
    }

}
