package com.belvovia.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * View holder for a row of CheckAdapter.
 */
final class ItemHolder {
    /**
     * Holds the cached views of one row, stored as the row's tag.
     */
    final CheckAdapter owning;
    RadioButton radio;
    TextView text;

    ItemHolder(CheckAdapter owner) {
        owning = owner;
    }
}
