/*
 * Backs a single-choice list in which each row has a radio button, a title and a subtitle. It has
 * two modes, chosen by selectedIndex. Index mode checks the row at that index. Value mode, marked
 * by the -10 sentinel, checks the row whose text equals selected. The string-array constructor
 * starts in index mode at -1, so no row is checked. The device-list constructor stays in value
 * mode and can put a phone-playback row first.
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
import com.belvovia.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单选adapter
 * 
 * 
 */
public final class ChoiceAdapter extends BaseAdapter {

	private List items = new ArrayList();
	private LayoutInflater inflater;
	private String selected = "";
	private int selectedIndex = -10;
	private boolean showRenderer = false;

	public ChoiceAdapter(String[] arr, Context context) {
		this.selectedIndex = -1;
		this.items.addAll(Arrays.asList(arr));
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Items are cast to String when bound, so devices must hold strings.
	 */
	public ChoiceAdapter(List devices, String curDevice, Context context,
			boolean showRenderer) {
		if (showRenderer) {
			this.items.add("手机播放");
		}
		this.items.addAll(devices);
		this.inflater = LayoutInflater.from(context);
		this.selected = curDevice;
		this.showRenderer = showRenderer;
	}

	/**
	 * Any value other than -10, including -1, switches to index mode for good. From then on
	 * setSelected only stores a value that index mode ignores.
	 */
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	public final void setSelected(String value) {
		this.selected = value;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null)
			view = this.inflater.inflate(R.layout.group_item, null);
		else
			view = convertView;

		RadioButton check = (RadioButton) view.findViewById(R.id.group_item_check);
		TextView title = (TextView) view.findViewById(R.id.title_view);
		TextView subTitle = (TextView) view.findViewById(R.id.subtitle_view);

		title.setText((CharSequence) this.items.get(position));
		// Value mode with a value: the renderer row is never checked, and the row equal to it is checked and
		// shows its subtitle. With no value, row 0 is checked.
		if (this.selectedIndex == -10) {
			if (selected != null && !StringUtil.isBlank(selected)) {
				if(position == 0 && this.showRenderer){
					check.setChecked(false);
					subTitle.setVisibility(View.GONE);
				}else{
					// If several rows equal selected, each of them is checked.
					if(((String)items.get(position)).equals(selected)){
						check.setChecked(true);
						subTitle.setVisibility(View.VISIBLE);
					}else{
						check.setChecked(false);
						subTitle.setVisibility(View.GONE);
					}
				}
			} else {
				if (position == 0) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}
				subTitle.setVisibility(View.GONE);
			}

		} else {
			// Index mode never touches the subtitle, so its visibility stays as the inflated or
			// recycled view had it.
			if (this.selectedIndex == position) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
		}

		return view;
	}
}
