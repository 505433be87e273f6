/*
 * Toggles one CheckAdapter row's checked flag on click, keeps the select-all box in step, and then
 * redraws the list.
 */
package com.belvovia.adapter;

import android.view.View;

/**
 * Listener for clicking on a ListView item.
 */
final class ItemClickListener implements View.OnClickListener {
    final int position;
    final CheckAdapter owner;

    ItemClickListener(CheckAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.checked[position] = !(owner.checked[position]);
        // Unchecking any row clears the select-all box; checking a row sets it only once every
        // flag is true.
        if (owner.checked[position] == false)
            owner.selectAllBox.setChecked(false);
        else if (owner.isAllChecked())
            owner.selectAllBox.setChecked(true);
        owner.notifyDataSetChanged();
    }
}
