/*
 * Handles a select-all tap by setting every row of a CheckableTrackAdapter to the opposite of the
 * button's current state, then redrawing.
 */
package com.belvovia.adapter;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final CheckableTrackAdapter owner;

    SelectAllClickListener(CheckableTrackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setAllChecked(!owner.selectAllBox.isChecked());
        owner.notifyDataSetChanged();
    }
}
