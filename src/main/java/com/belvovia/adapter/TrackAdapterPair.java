/*
 * Public holder that bundles a Track with the MultiTypeAdapter it is paired with.
 */
package com.belvovia.adapter;

import com.belvovia.api.Track;

public final class TrackAdapterPair {
    public Track track;
    public MultiTypeAdapter adapter;

    public TrackAdapterPair(Track track, MultiTypeAdapter adapter) {
        this.track = track;
        this.adapter = adapter;
    }
}
