/*
 * Lists hot search words, each row showing the word's text and its one-based rank. Only display
 * mode 0 fills the row. Any other mode returns the inflated or recycled view unchanged.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.BaseView;
import com.belvovia.volley.cache.ImageRequestQueue;

import java.util.List;

/**
 * 搜索热词列表 适配器
 * 
 * 
 */
public final class SearchHotWordAdapter extends BaseAdapter {

	public List words;
	public Context context;
	public LayoutInflater inflater;

	/** view模式 */
	public int displayMode = 0;

    ImageRequestQueue imageLoader;

	public SearchHotWordAdapter(Context ctx, List list) {
		this.context = ctx;
		this.words = list;
		this.displayMode = 0;
		// Logs the whole list at debug level under the tag aa.
		Logger.logDebug("aa", "SearchHotWordAdapter----初始化--data=="
				+ this.words);
		this.inflater = LayoutInflater.from(ctx);

		// The context must be a DMBaseActivity. The loader comes from its current view and stays
		// null if there is none.
		if (imageLoader == null) {
			BaseView bv = ((DMBaseActivity) context).getViewManager()
					.getCurrentView();
			if (bv != null)
				imageLoader = bv.getVImageLoader();
		}
	}

	@Override
	public final int getCount() {
		return this.words == null ? 0 : this.words.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.words == null ? null : this.words.get(position);

	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null)
			view = this.inflater.inflate(R.layout.search_hot_word_item, null);
		else
			view = convertView;

		TextView word = (TextView) view.findViewById(R.id.hot_word);
		TextView index = (TextView) view.findViewById(R.id.hot_item_index);
		switch (this.displayMode) {
		case 0:
			word.setVisibility(View.VISIBLE);
			Logger.logDebug("aa", this.words.get(position).toString());
			// Any element works here, since only its toString is shown.
			word.setText(this.words.get(position).toString());
			// Ranks below 10 get a leading zero: position 0 shows 01, position 8 shows 09, and
			// position 9 shows 10.
			if (position < 9) {
				index.setText("0" + (position + 1));
			} else {
				index.setText(String.valueOf(position + 1));
			}

			break;

		default:
			break;
		}

		return view;
	}

}
