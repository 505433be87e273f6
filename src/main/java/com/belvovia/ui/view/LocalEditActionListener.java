/*
 * Handles the two buttons of the download-list edit dialog. Code 1 deletes every row checked in
 * TrackCell's shared checked map: each track is removed from the local store, and the matching
 * adapter items are collected and posted on the event bus as code 13, where DownloadViewHandler
 * removes them and resets edit mode. Code 2 only cancels edit mode. Both paths close the dialog
 * and drop the adapter's last item.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class LocalEditActionListener implements SelectionCallback {
	LocalEditActionListener(MyAudioView view, MainActivity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public final void onSelected(int code) {
		switch (code) {
		case 1:
			// Keys are adapter positions and values are tracks. An empty map means nothing was
			// chosen, so only a toast is shown.
			HashMap checkedMap = TrackCell.getCheckedMap();
			Iterator iterator = checkedMap.entrySet().iterator();
			Logger.logDebug("aa", "key--" + checkedMap.toString());
			if (iterator.hasNext()) {
				ArrayList removed = new ArrayList();

				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					Integer position = (Integer) entry.getKey();
					Track track = (Track) entry.getValue();
					this.view.trackStore.deleteTrack("localtrack", track);
					// Items are looked up by position while the adapter is still unchanged,
					// because the rows are removed only later when the handler processes code 13.
					removed.add(this.view.downloadAdapter.getItemAt(position.intValue()));
					Logger.logDebug("edit", "[" + position + "]==" + track.getName());
					Logger.logDebug("edit",
							"adapter1[" + position + "]==" + ((TrackAdapterPair) (this.view.downloadAdapter.getItemAt(position.intValue()).data)).track.getName());
				}

				// Removal is deferred: the bus hands the list to ViewMessageDispatcher, which
				// queues code 13 on the view's handler.
				EventBus.getInstance().post(13, removed);
				MainActivity.closeDialog();
				if (this.view.downloadAdapter.getCount() != 0) {
					// Drops the trailing adapter entry when the list is non-empty; the cancel path
					// below does the same.
					this.view.downloadAdapter.removeItem(this.view.downloadAdapter.getCount() - 1);
				}

				this.view.downloadAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showToast(this.view.getContext().getResources().getString(R.string.not_choose_to_delete_items));
			}
			break;
		// Cancel performs the same edit-mode reset as the handler's code 13 branch, without
		// deleting anything.
		case 2:
			this.view.downloadAdapter.selectable = false;
			this.view.downloadAdapter.multiSelect = false;
			this.view.rbtn.setText("编辑");
			this.view.radioButton.setVisibility(View.GONE);
			this.view.editMode = false;
			this.view.multiSelect = true;
			MainActivity.closeDialog();
			if (this.view.downloadAdapter.getCount() != 0) {
				this.view.downloadAdapter.removeItem(this.view.downloadAdapter.getCount() - 1);
			}

			this.view.downloadAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	final MyAudioView view;
	final MainActivity activity;
}
