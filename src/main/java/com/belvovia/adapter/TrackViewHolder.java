package com.belvovia.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Views of one track row, kept as the row's tag. The owner reference is not read here.
 */
final class TrackViewHolder{
	final TrackAdapter owner;
	TrackViewHolder(TrackAdapter trackAdapter) {
		super();
		owner = trackAdapter;
	}
	/** Store title of track. */
    TextView titleView;
    
    /** Store artist of track. */
    TextView subtitleView;
    
    /** Store select mode button of track. */
    RadioButton radioButton;
}
