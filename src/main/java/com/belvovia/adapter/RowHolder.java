/*
 * Caches one LocalMusicAdapter row's radio button, title, detail text and icon views, together
 * with the adapter that owns them.
 */
package com.belvovia.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * View holder for a row of LocalMusicAdapter.
 */
final class RowHolder {
    final LocalMusicAdapter owning;
    RadioButton radio;
    TextView title;
    TextView detail;
    ImageView icon;

    RowHolder(LocalMusicAdapter owner) {
        owning = owner;
    }
}
