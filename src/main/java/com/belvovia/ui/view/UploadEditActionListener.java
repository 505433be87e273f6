/*
 * Handles the two buttons of the upload-list edit dialog, mirroring LocalEditActionListener for
 * uploads. Code 1 deletes each checked track through TrackUploader by id and from the local upload
 * table by name, then collects the adapter items and posts them as code 60 for DownloadViewHandler
 * to remove. Code 2 cancels edit mode. Both paths close the dialog, show the upload hint and drop
 * the adapter's last item.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.valbelor.TrackUploader;
import com.belvovia.api.Track;
import com.belvovia.db.LocalDatabase;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class UploadEditActionListener implements SelectionCallback {
	UploadEditActionListener(MyAudioView view, MainActivity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public final void onSelected(int type) {
		switch (type) {
		case 1:
			HashMap checkedMap = TrackCell.getCheckedMap();
			Iterator iterator = checkedMap.entrySet().iterator();
			Logger.logDebug("aa", "key--" + checkedMap.toString());
			if (iterator.hasNext()) {
				ArrayList removed = new ArrayList();

				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					Integer position = (Integer) entry.getKey();
					Track track = (Track) entry.getValue();
					TrackUploader.deleteTrack(track.getId());
					removed.add(this.view.uploadAdapter.getItemAt(position.intValue()));
					Logger.logDebug("--->", "edtAdapter2---position==" + position);
					// The store is created here if the view has none yet, and it is kept on the
					// view for later calls.
					if (this.view.trackStore == null) {
						this.view.trackStore = new LocalDatabase(this.view.getContext());
					}

					// Upload records are removed by track name, while the TrackUploader call above
					// uses the id.
					this.view.trackStore.deleteUpload(track.getName());
				}

				// Rows are not removed here; code 60 reaches the handler through the event bus.
				EventBus.getInstance().post(60, removed);
				MainActivity.closeDialog();
				this.view.uploadHint.setVisibility(View.VISIBLE);
				if (this.view.uploadAdapter.getCount() != 0) {
					this.view.uploadAdapter.removeItem(this.view.uploadAdapter.getCount() - 1);
				}

				this.view.uploadAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showToast(this.view.getContext().getResources().getString(R.string.not_choose_to_delete_items));
			}
			break;
		case 2:
			this.view.uploadAdapter.selectable = false;
			this.view.uploadAdapter.multiSelect = false;
			this.view.rbtn.setText("编辑");
			this.view.radioButton.setVisibility(View.GONE);
			this.view.editMode = false;
			this.view.multiSelect = true;
			MainActivity.closeDialog();
			this.view.uploadHint.setVisibility(View.VISIBLE);
			if (this.view.uploadAdapter.getCount() != 0) {
				this.view.uploadAdapter.removeItem(this.view.uploadAdapter.getCount() - 1);
			}

			this.view.uploadAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	final MyAudioView view;
	final MainActivity activity;
}
