/*
 * Click handler for a track-picking dialog. If the adapter has a selected track, it becomes the
 * DLNA controller's alarm track and choice 6 is reported to the dialog callback. The dialog closes
 * in every case.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.adapter.TrackAdapter;
import com.belvovia.api.Track;
import com.belvovia.device.client.DlnaController;

final class AddTrackClickListener implements View.OnClickListener {
	final TrackAdapter trackSource;
	final PopupDialog dialog;

	AddTrackClickListener(PopupDialog popupDialog, TrackAdapter trackAdapter) {
		this.dialog = popupDialog;
		trackSource = trackAdapter;
	}

	@Override
	public final void onClick(View v) {
		Track track = trackSource.getSelectedTrack();
		// With no selected track, nothing is stored or reported, and the dialog is only dismissed.
		if (track != null) {
			DlnaController.getInstance().setAlarmTrack(track);
			dialog.callback.onSelected(6);
		}
		dialog.dismiss();
	}
}
