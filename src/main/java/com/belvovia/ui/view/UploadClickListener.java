/*
 * Confirm handler for a local music list. It reports choice 6 for any non-empty selection, then
 * uploads at most ten checked tracks through TrackUploader. After an upload attempt with a
 * network, it stops and resets the shared media player.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;
import com.valbelor.TrackUploader;
import com.belvovia.adapter.LocalMusicAdapter;
import com.belvovia.api.Track;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.log.Logger;
import com.belvovia.player.MediaPlayerCtrl;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

final class UploadClickListener implements View.OnClickListener {
	final LocalMusicAdapter playlistSource;
	final PopupDialog dialog;

	UploadClickListener(PopupDialog popupDialog, LocalMusicAdapter localMusicAdapter) {
		this.dialog = popupDialog;
		playlistSource = localMusicAdapter;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<Track> checkedTracks = playlistSource.getCheckedTracks();
		// A null or empty selection only shows a prompt: nothing is reported and the dialog stays
		// open.
		if (checkedTracks == null || checkedTracks.size() <= 0) {
			ToastManager.showToast(dialog.context.getResources().getString(R.string.pls_chk_song));
		} else {
			// Choice 6 is reported before the size check, so it also fires for selections that are
			// then refused.
			dialog.callback.onSelected(6);
			// Ten tracks pass this check. Eleven skip the dismiss and upload and only show the
			// limit toast, with playback left running.
			if (checkedTracks == null || checkedTracks.size() <= 10) {
				dialog.dismiss();
				if (checkedTracks != null && checkedTracks.size() > 0) {
					Logger.logDebug("--->", "上传--" + checkedTracks.get(0).getName() + "--" + checkedTracks.get(0).getArtist() + "--" + checkedTracks.get(0).getLocalPath());
					// With no network the dialog is already closed, and this return also skips the
					// player stop below.
					if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) {
						ToastManager.showToast("网络未连接！请设置网络！");
						return;
					}
					// 上传
					TrackUploader.startUpload(checkedTracks);
					ToastManager.showToast(dialog.context.getResources().getString(R.string.song_added));
				}
				// 停止音乐
				MediaPlayerCtrl.ins().stopMusic();
				MediaPlayerCtrl.ins().resetMedia();
			} else {
				ToastManager.showToast("上传的音频不能超过10首");
			}
		}
	}
}
