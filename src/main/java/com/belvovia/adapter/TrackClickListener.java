/*
 * Makes the tapped track the selected one on its TrackAdapter, then rebinds the list so the radio
 * buttons follow.
 */
package com.belvovia.adapter;

import android.view.View;

import com.belvovia.api.Track;

final class TrackClickListener implements View.OnClickListener {
    final TrackAdapter owner;

    final Track track;

    TrackClickListener(TrackAdapter TrackAdapter, Track paramTrack) {
        super();
        this.owner = TrackAdapter;
        this.track = paramTrack;
    }

    @Override
    public final void onClick(View view) {
        this.owner.selectedId = this.track.getId();
        this.owner.selectedTrack = this.track;
        // Needed so the previously checked row's radio button is cleared.
        this.owner.notifyDataSetChanged();
    }
}
