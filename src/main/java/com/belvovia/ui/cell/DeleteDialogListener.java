package com.belvovia.ui.cell;

import android.content.DialogInterface;

import com.belvovia.adapter.ChoiceAdapter;

/**
 * Index 0 adds the track to favourites on the phone and any other index collects it on the device.
 */
final class DeleteDialogListener implements DialogInterface.OnClickListener {


	final TrackCell cell;
	final ChoiceAdapter choices;

	DeleteDialogListener(TrackCell paramTrackCell, ChoiceAdapter choiceAdapter) {
		cell = paramTrackCell;
		choices = choiceAdapter;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The choice is recorded on the adapter before acting, and the dialog is always dismissed.
		choices.setSelectedIndex(paramInt);
		if (paramInt == 0) {
			cell.addToFavorites();
		} else {
			TrackCell.sendToDevice(cell);
		}
		paramDialogInterface.dismiss();
	}
}
