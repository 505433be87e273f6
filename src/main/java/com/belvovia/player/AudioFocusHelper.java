/*
 * Requests and abandons music-stream audio focus through one shared listener, and pauses and
 * resumes local playback around a transient loss of focus. The static initializer builds the
 * single instance, which reads the AudioManager from AppConfig.appContext, so that context must be
 * set before this class is first used. Playback is left alone while the DLNA controller reports a
 * connection.
 */
package com.belvovia.player;

import android.content.Context;
import android.media.AudioManager;

import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.player.core.PlayerCtrl;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	private static AudioFocusHelper audioFocusHelper;

	private static AudioManager mAudioManager;

	private boolean isPauseByLoseAudioFocus = false;

	static {
		audioFocusHelper = new AudioFocusHelper();
	}

	AudioFocusHelper() {
		mAudioManager = (AudioManager) AppConfig.appContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
				.abandonAudioFocus(audioFocusHelper);
	}

	public static boolean requestFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
				.requestAudioFocus(audioFocusHelper,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// Resume only when the pause came from a transient focus loss, so a pause made
			// elsewhere stays in place.
			if (isPauseByLoseAudioFocus) {
				try {
					if (!DlnaController.getInstance().isConnected()) {
						PlayerCtrl.ins().goon();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				isPauseByLoseAudioFocus = false;
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (!DlnaController.getInstance().isConnected()
					&& PlayerCtrl.ins().getPlayState() == DmPlayer.STATE_PLAYING) {
				PlayerCtrl.ins().pause(false);
				isPauseByLoseAudioFocus = true;
			}
			break;
		}
	}

}
