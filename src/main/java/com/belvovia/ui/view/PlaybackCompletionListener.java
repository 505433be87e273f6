/*
 * Runs when MediaPlayer finishes a voice message. It clears the adapter's playing mark and the
 * playing flag, and resumes PlayerCtrl if playMessage paused it and no DLNA device is connected.
 */
package com.belvovia.ui.view;

import android.media.MediaPlayer;

import com.belvovia.device.client.DlnaController;
import com.belvovia.player.core.PlayerCtrl;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{

    PlaybackCompletionListener(VoiceMessageView voicemessageview)
    {
        super();
        owner = voicemessageview;
    }

    final VoiceMessageView owner;

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        owner.adapter.clearPlaying();
        owner.adapter.notifyDataSetChanged();
        owner.playing = false;
        DlnaController.getInstance();
        // resumePlayback is cleared before resuming, so a later completion or stop will not resume
        // a second time.
        if(!DlnaController.isConnected() && owner.resumePlayback)
        {
            owner.resumePlayback = false;
            PlayerCtrl.ins().goon();
        }
    }
}
