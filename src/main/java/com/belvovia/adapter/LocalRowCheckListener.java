/*
 * Handles a row tap in LocalMusicAdapter: flips that row's check, keeps the select-all button in
 * step and redraws.
 */
package com.belvovia.adapter;

import android.view.View;

final class LocalRowCheckListener implements View.OnClickListener {
    final LocalMusicAdapter owner;
    final int position;

    LocalRowCheckListener(LocalMusicAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        owner.checked[this.position] = !owner.checked[this.position];
        // Unchecking always clears select-all, while checking sets it only when every row is now
        // checked.
        if (!owner.checked[this.position]) {
            owner.selectAllBox.setChecked(false);
        } else if (owner.isAllChecked()) {
            owner.selectAllBox.setChecked(true);
        }
        owner.notifyDataSetChanged();
    }
}
