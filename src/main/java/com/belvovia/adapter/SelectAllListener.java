package com.belvovia.adapter;

import android.view.View;

/**
 * Listener for "select all" checkbox.
 * Upon clicking the "select all" checkbox, it will set the selection status of
 * all list items.
 */
final class SelectAllListener implements View.OnClickListener {
    final LocalMusicAdapter owner;

    SelectAllListener(LocalMusicAdapter owner) {
        // Sets every row to the inverse of the box's current state, then the list is redrawn.
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.setAllChecked(!owner.selectAllBox.isChecked());
        owner.notifyDataSetChanged();
    }
}
