/*
 * Handles the messages that ViewMessageDispatcher forwards from the event bus, so each action runs
 * later on this handler's looper rather than inside the bus callback. Each message code selects
 * one action on MyAudioView's download or upload list: playing a row, refreshing a list, removing
 * deleted rows, toggling select-all, dismissing the progress popup, or starting a local scan. The
 * removal branches end the same way. They clear edit mode, rewrite the tab label with the new
 * count, and swap the list for its empty icon when nothing remains.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.PopupHelper;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

final class DownloadViewHandler extends Handler {
	DownloadViewHandler(MyAudioView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Plays the download row at the position boxed in msg.obj, refreshes the adapter, and then
		// records the track's tree node in the local store when the track is non-null.
		case 3: {
			int position = ((Integer) msg.obj).intValue();
			Track track = ((TrackAdapterPair) this.view.downloadAdapter.getItemAt(position).data).track;
			PlayerCtrl.ins().addTrackToPlay(track);
			this.view.downloadAdapter.notifyDataSetChanged();
			if (track != null) {
				this.view.trackStore.insertLocalTree(track.getTreeNode());
			}
			break;
		}
		case 6:
			this.view.refreshDownloadList();
			break;
		// Single-row delete. It acts only while the download page (pager index 0) is showing, and
		// the row position arrives in arg1 rather than obj.
		case 9: {
			int position = msg.arg1;
			if (this.view.pager.getCurrentItem() == 0) {
				if (this.view.downloadAdapter != null) {
					this.view.downloadAdapter.selectable = false;
					this.view.downloadAdapter.removeItem(position);
					this.view.downloadAdapter.notifyDataSetChanged();
				}

				// Leaves edit mode through the view before the label update. The break after a
				// non-zero count skips the empty-state switch below.
				this.view.interceptBackPressed();
				if (this.view.downloadAdapter.getCount() != 0 && this.view.downloadAdapter != null) {
					this.view.tabDownloaded.setText("我的下载(" + this.view.downloadAdapter.getCount() + ")");
					break;
				}

				this.view.tabDownloaded.setText("我的下载");
				this.view.downloadList.setVisibility(View.GONE);
				this.view.downloadEmptyIcon.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Batch delete of download rows; msg.obj is the list of adapter items collected by
		// LocalEditActionListener from the checked map.
		case 13: {
			ArrayList removed = (ArrayList) msg.obj;

			for (int i = 0; i < removed.size(); ++i) {
				Logger.logDebug("edit", "---adapter1[" + i + "]=="
						+ ((TrackAdapterPair) this.view.downloadAdapter.getItemAt(i).data).track.getName());
			}

			Logger.logDebug("--->", "adapter1要删除的个数==" + removed.size());
			if (this.view.downloadAdapter != null) {
				this.view.downloadAdapter.removeItems(removed);
			}

			Logger.logDebug("--->", "adapter1.getCount()==" + this.view.downloadAdapter.getCount());
			this.view.downloadAdapter.selectable = false;
			this.view.downloadAdapter.multiSelect = false;
			this.view.downloadAdapter.notifyDataSetChanged();
			// Resets the edit controls: the button text goes back to 编辑, the select-all button is
			// hidden, editMode is turned off, and multiSelect is set to true.
			this.view.rbtn.setText("编辑");
			this.view.radioButton.setVisibility(View.GONE);
			this.view.editMode = false;
			this.view.multiSelect = true;
			// Example: deleting 2 of 5 rows leaves a count of 3 and the label 我的下载(3). Deleting
			// all 5 drops the count from the label and shows the empty icon.
			if (this.view.downloadAdapter.getCount() != 0 && this.view.downloadAdapter != null) {
				this.view.tabDownloaded.setText("我的下载(" + this.view.downloadAdapter.getCount() + ")");
			} else {
				this.view.tabDownloaded.setText("我的下载");
				this.view.downloadList.setVisibility(View.GONE);
				this.view.downloadEmptyIcon.setVisibility(View.VISIBLE);
			}

			this.view.interceptBackPressed();
			ToastManager.showToast(this.view.getContext().getResources().getString(R.string.bulk_delete));
			break;
		}
		// Select-all unchecked: clears the radio button and turns multiSelect off.
		case 25:
			this.view.radioButton.setChecked(false);
			this.view.multiSelect = false;
			break;
		// Select-all checked: marks every row of the page being shown (index 0 is downloads, 1 is
		// uploads) by passing the last index to fillCheckedMap. For example, 4 rows pass index 3,
		// and an empty adapter is skipped.
		case 26:
			this.view.radioButton.setChecked(true);
			if (this.view.pager.getCurrentItem() == 0) {
				if (this.view.downloadAdapter != null && this.view.downloadAdapter.getCount() > 0) {
					int last = this.view.downloadAdapter.getCount() - 1;
					TrackCell.fillCheckedMap(this.view.downloadAdapter, last);
				}
			} else if (this.view.pager.getCurrentItem() == 1 && this.view.uploadAdapter != null
					&& this.view.uploadAdapter.getCount() > 0) {
				int last = this.view.uploadAdapter.getCount() - 1;
				TrackCell.fillCheckedMap(this.view.uploadAdapter, last);
			}
			this.view.multiSelect = true;
			break;
		// Batch delete of upload rows. It mirrors code 13 for the upload adapter and the 我的上传 tab,
		// but the edit-mode reset runs only when the adapter exists.
		case 60: {
			ArrayList removed = (ArrayList) msg.obj;
			Logger.logDebug("--->", "adapter2要删除的个数==" + removed.size());
			if (this.view.uploadAdapter != null) {
				this.view.uploadAdapter.removeItems(removed);
				this.view.uploadAdapter.selectable = false;
				this.view.uploadAdapter.multiSelect = false;
				this.view.rbtn.setText("编辑");
				this.view.radioButton.setVisibility(View.GONE);
				this.view.editMode = false;
				this.view.multiSelect = true;
				this.view.uploadAdapter.notifyDataSetChanged();
			}

			if (this.view.uploadAdapter.getCount() != 0 && this.view.uploadAdapter != null) {
				this.view.tabUploaded.setText("我的上传(" + this.view.uploadAdapter.getCount() + ")");
			} else {
				this.view.tabUploaded.setText("我的上传");
				this.view.uploadList.setVisibility(View.GONE);
				this.view.uploadEmptyIcon.setVisibility(View.VISIBLE);
			}

			this.view.interceptBackPressed();
			ToastManager.showToast(this.view.getContext().getResources().getString(R.string.bulk_delete));
			break;
		}
		// Rebuilds the upload list from the view's current data.
		case 61:
			this.view.refreshUploadList();
			break;
		// Closes the shared progress popup that LocalScanTask opens.
		case 63:
			PopupHelper.dismissPopup();
			break;
		case 110:
			// scan local audio for a batch upload
			new LocalScanTask(this).execute(new ArrayList[]{null, null, null});
			break;
		default:
			break;
		}

		// Passes every message to the base Handler after the switch, including unknown codes.
		super.handleMessage(msg);
	}

	final MyAudioView view;
}
