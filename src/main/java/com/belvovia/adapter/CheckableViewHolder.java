/*
 * Caches the title, artist subtitle and radio views of a checkable row, stored as the row's tag
 * for reuse.
 */
package com.belvovia.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

final class CheckableViewHolder {
    final CheckableTrackAdapter owner;
    TextView titleView;
    TextView subtitleView;
    RadioButton checkBox;

    CheckableViewHolder(CheckableTrackAdapter owner) {
        this.owner = owner;
    }
}
