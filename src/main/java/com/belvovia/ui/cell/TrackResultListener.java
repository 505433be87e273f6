/*
 * Turns a collect result into a toast: 1 shows the has_collect_item message and 0 shows
 * collect_success; any other value shows nothing.
 */
package com.belvovia.ui.cell;

import com.belvovia.bbting.R;
import com.belvovia.db.IntCallback;
import com.belvovia.util.ToastManager;

final class TrackResultListener implements IntCallback {


	final TrackCell cell;

	TrackResultListener(TrackCell paramTrackCell) {
		cell = paramTrackCell;
	}

	@Override
	public final void onResult(int paramInt) {
		if (paramInt == 1) {
			ToastManager.showToast(cell.getContext().getResources().getString(
				R.string.has_collect_item));
		}
		else if (paramInt == 0) {
			ToastManager.showToast(cell.getContext().getResources().getString(
				R.string.collect_success));
		}
	}
}
