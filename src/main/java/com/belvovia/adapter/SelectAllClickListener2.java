/*
 * Attached by CheckAdapter.bindSelectAll. Each click sets every item to the opposite of the
 * select-all box's current state, then refreshes the list.
 */
package com.belvovia.adapter;

import android.view.View;

/**
 * Click Listener of "select all" checkbox.
 */
final class SelectAllClickListener2 implements View.OnClickListener {
    final CheckAdapter owner;

    SelectAllClickListener2(CheckAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.setAllChecked(!owner.selectAllBox.isChecked());
        owner.notifyDataSetChanged();
    }
}
