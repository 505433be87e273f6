/*
 * Shows tracks as rows with a name, an artist and a radio button, keeping one selection by track
 * id. Tapping a row makes TrackClickListener set selectedId and selectedTrack and rebind the list.
 * After that, only the row whose id equals selectedId is checked. TrackViewHolder caches each
 * row's views between binds.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;

import java.util.List;

public final class TrackAdapter extends BaseAdapter
{
    /** Store all items. */
    private List tracks;
    
    private LayoutInflater inflater;
    
    /** Context for creating views. */
    private Context context;
    
    String selectedId;
    
    /**
     * Stays null until a row is tapped, even when a selectedId was passed to the constructor.
     */
    Track selectedTrack;
    
    public TrackAdapter(Context context, List tracks, String selectedId) {
        this.context = context;
        this.tracks = tracks;
        this.selectedId = selectedId;
        
        this.inflater = LayoutInflater.from(context);
	}
    
    /**
     * Get checked track.
     * 
     * @return Checked track.
     */
    public final Track getSelectedTrack() {
    	return this.selectedTrack;
    }
    
    @Override
    public final int getCount() {
        return this.tracks == null ? 0 : this.tracks.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return this.tracks == null ? null : this.tracks.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TrackViewHolder holder;
		View view = null; 
		
		// Build view from normal path.
		if (convertView == null) {
			holder = new TrackViewHolder(this);

			view = this.inflater.inflate(R.layout.track_item, null);

			holder.radioButton = (RadioButton) view
					.findViewById(R.id.track_item_check);

			// Get wanted views of track item.
			holder.titleView = (TextView) view.findViewById(R.id.track_title);
			holder.subtitleView = (TextView) view
					.findViewById(R.id.track_subtitle);

			view.setTag(holder);
		}
		// Re-use exist view and just update its data display.
		else {
			view = convertView;
			holder = (TrackViewHolder) view.getTag();
		}
		
		// Set track to this view.
		Track track = (Track) this.tracks.get(position);
		holder.titleView.setText(track.getName());
		holder.subtitleView.setText(track.getArtist());
		// Each track needs a non-null id. A null selectedId leaves every row unchecked.
		holder.radioButton.setChecked(track.getId().equals(this.selectedId));
		// The radio button is not clickable, so the tap reaches the row listener, which owns the
		// selection state.
		holder.radioButton.setClickable(false);
		// A fresh listener per bind ties the row to the track now shown in it.
		view.setOnClickListener(new TrackClickListener(this, track));
		return view;
	}

}
