/*
 * Radio tab page. Each refresh looks up the qingtingfm, self and brandbrand sub-categories of the
 * passed Category. It lists one cell for each sub-category that has data, always in that order.
 * The adapter is created once and reused.
 */
package com.belvovia.ui.view;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.config.ChannelType;
import com.belvovia.model.Category;

/**
 * 电台
 */
public class RadioView extends PullListContainerView {
	ArrayList items;
	private MultiTypeAdapter adapter;

	public RadioView(Context context) {
		super(context);
		items = new ArrayList();
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void refresh() {
		super.refresh();
		// extraData must hold a Category; ParseDataTask passes the fourth collected category.
		Category radioCategory = (Category) mViewParam.extraData;
		if (adapter == null) {
			adapter = new MultiTypeAdapter(getContext());
		}
		Category qingtingCategory = radioCategory
				.findByType(ChannelType.qingtingfm.name());
		Category selfCategory = radioCategory.findByType(ChannelType.self
				.name());
		Category brandCategory = radioCategory
				.findByType(ChannelType.brandbrand.name());
		JSONArray qingtingArray = null;
		if (qingtingCategory != null) {
			qingtingArray = qingtingCategory.data;
		}
		JSONArray selfArray = selfCategory != null ? selfCategory.data : null;
		JSONArray brandArray = brandCategory != null ? brandCategory.data : null;
		// Both the adapter and the local list are emptied first so repeated refreshes do not
		// duplicate cells. A sub-category that is missing or has an empty data array gets no cell.
		adapter.clearItems();
		items.clear();
		if (qingtingArray != null && qingtingArray.length() > 0) {
			items.add(new CellItem(
					49,
					qingtingCategory));
		}
		if (selfArray != null && selfArray.length() > 0) {
			items.add(new CellItem(15,
					selfCategory));
		}
		if (brandArray != null && brandArray.length() > 0) {
			items.add(new CellItem(
					16,
					brandCategory));
		}

		adapter.addItems(items, 0);
		pullList.setAdapter(adapter);
		hideLoading();
	}
}
