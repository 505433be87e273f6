/*
 * Feeds a Gallery of ticker cells that loops without end when there are two or more items. It does
 * this by reporting a huge count and mapping each position back to an item with a modulo. Each
 * cell is sized to the full screen width and the given height, then handed its item.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.belvovia.bbting.R;
import com.belvovia.ui.cell.CellEventListener;
import com.belvovia.ui.cell.TickerCell;

import java.util.ArrayList;

/**
 * Description:画廊适配器
 * 
 */
public final class GalleryAdapter extends BaseAdapter {

	/**数据*/
	private ArrayList items;
	/** view 的高度*/
	private int height;
	private LayoutInflater inflater;

	
	public GalleryAdapter(ArrayList list, Context context, int ht) {
		this.items = list;
		this.height = ht;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for the change to show.
	 */
	public final void setItems(ArrayList list) {
		this.items = list;
	}

	@Override
	public final int getCount() {
		if (items == null || items.size() == 0)
			return 0;
		// Example: with 3 items, position 7 maps to item 7 % 3 = 1. A single item is shown once,
		// without looping.
		return items.size() == 1 ? 1 : Integer.MAX_VALUE;

	}

	@Override
	public final Object getItem(int position) {
		return items.get(position % items.size());
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
    	try {
    		View view = null;
    		if (convertView == null) {
    			convertView = inflater.inflate(R.layout.ticker_cell, null);
    			int width = convertView.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    			convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
    			((TickerCell) convertView).setSize(width, height);
    		}
    		view = convertView;
    		((CellEventListener) view).onEvent(getItem(position),position % items.size());
    		return view;
		} catch (OutOfMemoryError exception) {
			try {
				System.gc();
			} catch (Throwable throwable) {
				return null;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
