/*
 * Carries out the two edit-bar choices for a ListenHistoryView, working directly on its loader,
 * adapter and widgets. TrackCell's static checked map, keyed by adapter position with the Track as
 * value, is the selection that both choices read or clear.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.event.bus.EventBus;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Edit bar of the listen history. Choice 1 deletes the checked tracks from the history table and
 * posts their rows as event 15; choice 2 leaves edit mode and closes the bar.
 */
final class TrackActionListener implements SelectionCallback {
	final ListenHistoryView view;
	final MainActivity activity;

	TrackActionListener(ListenHistoryView listenHistoryView, MainActivity mainActivity) {
		view = listenHistoryView;
		activity = mainActivity;
	}

	@Override
	public final void onSelected(int which) {
		switch (which) {
		case 1: {
			Iterator iterator = TrackCell.getCheckedMap().entrySet().iterator();
			// With nothing checked, a toast is the only effect and the bar stays open.
			if (!iterator.hasNext()) {
				ToastManager.showToast(view.getContext().getResources().getString(R.string.not_choose_to_delete_items));
				break;
			}
			ArrayList removed = new ArrayList();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				view.loader.deleteTrack("listen", (Track) entry.getValue());
				// The adapter items at the checked positions are gathered for event 15 while those
				// positions still match the adapter.
				removed.add(view.adapter.getItemAt(((Integer) entry.getKey()).intValue()));
			}
			// Cleared only after the loop, so the iterator over the map stays valid.
			TrackCell.clearCheckedMap();
			EventBus.getInstance().post(15, removed);
			break;
		}
		case 2:
			// Both flags off returns the rows to plain display before the adapter is refreshed
			// below.
			view.adapter.selectable = false;
			view.adapter.multiSelect = false;
			view.actionButton.setText("编辑");
			view.selectBox.setVisibility(View.GONE);
			view.editing = false;
			view.allSelected = true;
			// Drops the blank row added at the end on entering edit mode.
			if (view.adapter.getCount() != 0) {
				view.adapter.removeItem(view.adapter.getCount() - 1);
			}
			TrackCell.clearCheckedMap();
			view.adapter.notifyDataSetChanged();
			MainActivity.hideEditBar();
			break;
		default:
			break;
		}
	}
}
