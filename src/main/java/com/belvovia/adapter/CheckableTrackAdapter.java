/*
 * Shows tracks in a list, each row with a check flag, alongside a shared select-all RadioButton.
 * The checked array is index-aligned with tracks and is rebuilt by initChecks whenever the tracks
 * are set. Row taps go through CheckableRowClickListener and select-all taps through
 * SelectAllClickListener. Both update checked, keep the button in step and post the checked count
 * as event 64.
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
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CheckableTrackAdapter extends BaseAdapter {

	/**
	 * Index-aligned with tracks; replace the list only through setTracks so this array is rebuilt
	 * to the new size.
	 */
	boolean[] checked;
	List tracks;
	RadioButton selectAllBox;
	private Context context;

	private boolean defaultChecked = true;
	/**
	 * When true, a row whose track id already appears in LocalLibsView.tracks cannot be checked,
	 * and getCheckedTracks marks returned tracks as waiting.
	 */
	boolean markWaiting;

	public CheckableTrackAdapter(Context context, List tracks,
			RadioButton selectAllBox) {
		this.context = context;
		this.tracks = tracks;
		this.selectAllBox = selectAllBox;
		initChecks();
	}

	/**
	 * Rows start unchecked here: the delegated constructor fills the array with true, then
	 * initChecks runs again after defaultChecked is cleared.
	 */
	public CheckableTrackAdapter(Context context, List tracks,
			RadioButton selectAllBox, boolean markWaiting) {
		this(context, tracks, selectAllBox);
		defaultChecked = false;
		initChecks();
		this.markWaiting = markWaiting;
	}

	/**
	 * With a null list the array is left as it was, and getCount reports 0.
	 */
	private void initChecks() {
		if (tracks != null) {
			checked = new boolean[tracks.size()];
			for (int i = 0; i < checked.length; i++) {
				checked[i] = defaultChecked;
			}
		}
	}

	/**
	 * 获取当前选中tracks
	 *
	 * @return 选中的track
	 */
	public final List getCheckedTracks() {
		// Builds a new list in tracks order by walking every row.
		ArrayList t = new ArrayList();

		for (int i = 0; i < tracks.size(); i++) {
			if (checked[i]) {
				// This getter is not side-effect free: with markWaiting set, each checked track's
				// state becomes "wait".
				if (markWaiting) {
					((Track) tracks.get(i)).setState("wait");
				}
				t.add(tracks.get(i));
			}
		}

		return t;
	}

	/**
	 * 标记TrackList全选按钮
	 *
	 * @param view
	 */
	public final void bindSelectAll(View view) {
		view.setOnClickListener(new SelectAllClickListener(this));
	}

	public final void setTracks(List tracks) {
		this.tracks = tracks;
		initChecks();
	}

	/**
	 * Sets the button first and then every flag; it does not redraw rows, so callers notify
	 * afterwards (SelectAllClickListener does).
	 */
	public final void setAllChecked(boolean checked) {
		selectAllBox.setChecked(checked);
		for (int i = 0; i < this.checked.length; i++) {
			this.checked[i] = checked;
		}
		Logger.logDebug("custom", "setAllChecked"
				+ getCheckedTracks().size());
		EventBus.getInstance()
				.post(64,
						Integer.valueOf(getCheckedTracks().size()));
	}

	public final boolean isAllChecked() {
		for (int i = 0; i < this.checked.length; i++) {
			if (!this.checked[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getCount() {
		if (this.tracks == null) {
			return 0;
		} else
			return this.tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return this.tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get convert view
		CheckableViewHolder holder = null;
		// A new row inflates the layout and caches its views in a CheckableViewHolder tag, and a
		// recycled row reuses that tag.
		if (convertView == null) {
			holder = new CheckableViewHolder(CheckableTrackAdapter.this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cell_trackslist_item, null);
			holder.checkBox = (RadioButton) convertView
					.findViewById(R.id.checkbox);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			convertView.setTag(holder);
		} else {
			holder = (CheckableViewHolder) convertView.getTag();
		}

		holder.titleView.setText(((Track) this.tracks.get(position)).getName());
		holder.subtitleView.setText(((Track) this.tracks.get(position))
				.getArtist());
		holder.checkBox.setChecked(this.checked[position]);
		// The button only mirrors checked[position]; taps reach the row listener set below
		// instead.
		holder.checkBox.setClickable(false);

		// A fresh listener on every bind means a recycled row always toggles the position it
		// currently shows.
		convertView.setOnClickListener(new CheckableRowClickListener(
				CheckableTrackAdapter.this, position));

		return convertView;
	}
}
