/*
 * Handles a row tap in CheckableTrackAdapter: it toggles that row's checked flag, keeps the
 * select-all button in step and publishes the new checked count on the event bus. When the adapter
 * has markWaiting set, checking a row is refused with a toast if a track with the same id is
 * already in LocalLibsView.tracks.
 */
package com.belvovia.adapter;

import android.view.View;

import com.belvovia.api.Track;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.LocalLibsView;
import com.belvovia.util.ToastManager;

import java.util.Iterator;

final class CheckableRowClickListener implements View.OnClickListener {
    final CheckableTrackAdapter owner;
    final int position;

    CheckableRowClickListener(CheckableTrackAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(View p1) {
        // Only the unchecked-to-checked direction is guarded, and only while the shared list
        // exists; unchecking never consults it.
        if (owner.markWaiting && !owner.checked[position] && LocalLibsView.tracks != null) {
            Iterator iterator = LocalLibsView.tracks.iterator();
            while (iterator.hasNext()) {
                if (((Track) iterator.next()).getId().equals(((Track) owner.tracks.get(position)).getId())) {
                    ToastManager.showToast("列表中已存在该项");
                    return;
                }
            }
        }
        owner.checked[this.position] = !owner.checked[this.position];
        // Any uncheck clears select-all, while a check sets it only once every row is checked.
        if (!owner.checked[this.position]) {
            owner.selectAllBox.setChecked(false);
        } else if (owner.isAllChecked()) {
            owner.selectAllBox.setChecked(true);
        }
        Logger.logDebug("custom", "getCheckedTracks().size()==" + owner.getCheckedTracks().size());
        // getCheckedTracks runs twice in this handler, and with markWaiting on each call also
        // stamps the checked tracks with state "wait".
        EventBus.getInstance().post(64, Integer.valueOf(owner.getCheckedTracks().size()));
        owner.notifyDataSetChanged();
    }
}
