/*
 * When playback finishes, shows a completion toast, stops and resets the shared media player, sets
 * TrackCell's playing index to -1, and refreshes the upload list.
 */
package com.belvovia.ui.view;

import android.media.MediaPlayer;
import android.view.View;

import com.belvovia.player.MediaPlayerCtrl;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {

	PlaybackCompletionListener2(MyAudioView view, View view2) {
		this.view = view;
		this.view2 = view2;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		ToastManager.showToast("播放完成");
      MediaPlayerCtrl.stopMusic();
      MediaPlayerCtrl.resetMedia();
      TrackCell.setPlayingIndex(-1);
		this.view.uploadAdapter.notifyDataSetChanged();
	}

	final MyAudioView view;
	final View view2;
}
