/*
 * Confirm handler for a checkable track list. With at least one track checked, it reports choice
 * 6, closes the dialog, queues the tracks in the download manager and confirms with a toast.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CheckableTrackAdapter;
import com.belvovia.download.DownloadManager;
import com.belvovia.util.ToastManager;

import java.util.List;

final class PlayListClickListener implements View.OnClickListener {
	final CheckableTrackAdapter listSource;
	final PopupDialog dialog;

	PlayListClickListener(PopupDialog popupDialog, CheckableTrackAdapter checkableTrackAdapter) {
		this.dialog = popupDialog;
		listSource = checkableTrackAdapter;
	}

	@Override
	public final void onClick(View v) {
		List checkedTracks = listSource.getCheckedTracks();
		// A null or empty selection only shows a prompt and leaves the dialog open.
		if (checkedTracks == null || checkedTracks.size() <= 0) {
			ToastManager.showToast(dialog.context.getResources().getString(R.string.choose_download_items));
		} else {
			// The checked list is fetched again here, so the adapter must still hold the same
			// checks at this point.
			List list = listSource.getCheckedTracks();
			dialog.callback.onSelected(6);
			dialog.dismiss();
			// Tracks are queued only after the callback and dismiss have run; the toast still
			// reads resources through the dialog's context.
			DownloadManager.getInstance().addTracks(list);
			ToastManager.showToast(dialog.context.getResources().getString(R.string.song_added_to_download_list));
		}
	}

}
