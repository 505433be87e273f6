/*
 * Shows a pull-to-refresh list built from the Category in the view parameters, with one cell for
 * its draw sub-category and one for its serial sub-category. The adapter is created once and
 * reused across refreshes, then reattached to the list before loading is hidden.
 */
package com.belvovia.ui.view;

import android.content.Context;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.config.ChannelType;
import com.belvovia.model.Category;

import java.util.ArrayList;

import org.json.JSONArray;

public class DrawSerialPageView extends PullListContainerView {
	private MultiTypeAdapter adapter;
	ArrayList items;

	public DrawSerialPageView(Context context) {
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
		Category category = (Category) mViewParam.extraData;
		if (adapter == null) {
			adapter = new MultiTypeAdapter(getContext());
		}

		Category draw = category.findByType(ChannelType.draw.name());
		Category serial = category.findByType(ChannelType.serial.name());
		JSONArray drawArray = draw.data;
		JSONArray serialArray = serial.data;
		// Both the adapter and the item list are emptied first, so repeated refreshes do not stack
		// duplicate cells.
		adapter.clearItems();
		items.clear();
		if (drawArray != null && drawArray.length() > 0) {
			items.add(new CellItem(12, draw));
		}
		if (serialArray != null && serialArray.length() > 0) {
			items.add(new CellItem(13, serial));
		}
		adapter.addItems(items, 0);
		pullList.setAdapter(adapter);
		hideLoading();
	}
}
