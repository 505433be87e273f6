/*
 * Runs on the Looper that DmPlayer's static initializer bound it to, and turns messages posted by
 * PlayerEventResponse into calls on the player's PlayStateListener or SeekListener, skipping each
 * call when that listener is unset.
 */
package com.belvovia.player;

import android.os.Handler;
import android.os.Message;

import com.belvovia.log.Logger;
import com.belvovia.player.DmPlayer.PlayEvent;

final class PlayerHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {

		DmPlayer player = (DmPlayer) msg.obj;
		switch (msg.what) {
		// arg1 holds the original native event id.
		case PlayEvent.EVENT_OPEN_FAILED:
			if (player.playListener != null) {
				int errorCode = msg.arg1;
				player.playListener.onError(errorCode);
			}

			break;

		case PlayEvent.EVENT_DOWNLOAD_COMPLETE:
			if (player.playListener != null) {
				player.playListener.onDownloadComplete();
			}
			break;

		case PlayEvent.EVENT_BEGIN_BUFFERING:
			if (player.playListener != null) {
				player.playListener.onBuffering();
			}
			break;

		case PlayEvent.EVENT_END_BUFFERING:
			// Milliseconds since the last startPlay, so a start at 1000 and an end of buffering at
			// 1750 give onStart(750); every later end of buffering also reports against that same
			// start.
			int startTime = (int) (System.currentTimeMillis() - DmPlayer.startPlayTime);

			if (player.playListener != null) {
				player.playListener.onStart(startTime);
			}
			break;

		case PlayEvent.EVENT_PLAY_END:
			Logger.logDebug("DmPlayer", "EVENT_PLAY_END");

			if (player.playListener != null) {
				player.playListener.onFinish(player.getCurrentTime());
			}
			break;

		case PlayEvent.EVENT_SEEK_COMPLETE:
			if (player.seekListener != null) {
				player.seekListener.onSeekComplete();
			}
			break;

		case PlayEvent.EVENT_STOPED:
			Logger.logDebug("DmPlayer", "EVENT_STOPED");
			break;
		}

		super.handleMessage(msg);
	}

}
