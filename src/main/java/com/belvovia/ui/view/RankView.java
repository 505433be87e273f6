/*
 * Ranking tab page. refresh wraps each JSON object of the Category's data array in a TreeNode and
 * lists it as a type-14 cell. Tapping a row opens PlaylistView2 with that row's cell data.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.log.Logger;
import com.belvovia.model.Category;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.manager.ViewParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专辑排行
 */
public class RankView extends PullListContainerView implements
		AdapterView.OnItemClickListener {
	JSONArray rankArray;
	ArrayList items;
	private MultiTypeAdapter adapter;

	@Override
	public void init() {
		super.init();
		pullList.setOnItemClickListener(this);
	}

	public RankView(Context context) {
		super(context);
		items = new ArrayList();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions include header views, so the header count is subtracted before indexing
		// items; with one header, position 3 maps to item 2.
		int i = position - pullList.getHeaderViewsCount();
		DMBaseActivity activity = (DMBaseActivity) getContext();
		ViewParam viewParam = new ViewParam();
		viewParam.extraData = ((CellItem) items.get(i)).data;
		activity.showView(PlaylistView2.class, viewParam);
	}

	@Override
	public void refresh() {
		super.refresh();
		Category category = (Category) mViewParam.extraData;
		// extraData must be a Category; ParseDataTask passes the third collected category.
		rankArray = category.data;
		if (adapter == null) {
			adapter = new MultiTypeAdapter(getContext());
		}

		// items is rebuilt from scratch on each refresh so onItemClick indexes match the rows
		// shown.
		items.clear();
		Logger.logDebug("RC", "makeAdapter:" + rankArray.length());
		for (int i = 0; i < rankArray.length(); i++) {
			JSONObject jsonObject = rankArray.optJSONObject(i);

			TreeNode node = new TreeNode(jsonObject);

			try {
				items.add(new CellItem(14, node));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		adapter.clearItems();
		adapter.addItems(items, 0);
		pullList.setAdapter(adapter);
		hideLoading();
	}
}
