/*
 * A three-row menu page whose title names the target from the incoming ViewParam.pageName. A tap
 * reads the chosen source and opens TrackSelectView, with the row index turned into a key and
 * data.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.db.LocalDatabase;
import com.belvovia.ui.view.manager.ViewParam;

/**
 * Picks where the tracks added to the device library (LocalLibsView.libsType) come from: the
 * favourites, the listening history or a search. TrackSelectView then sends the checked ones.
 */
public class AddToListView extends TitledPageView implements AdapterView.OnItemClickListener {
	/**
	 * The order matters: onItemClick treats index 0 as favourites, 1 as history and 2 as search.
	 */
	private static final String[] SOURCES = {"我的收藏", "试听历史", "搜索"};

	public AddToListView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(android.R.layout.list_content);
		setTitle("添加到" + mViewParam.pageName);
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, SOURCES));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViewParam param = new ViewParam();
		param.pageName = SOURCES[position];
		if (position == 2) {
			// A blank keyword opens the search field without searching.
			param.key = "addSearch";
			param.extraData = "";
		} else {
			param.key = "add";
			// Favourites come in the table's own order (a null order clause), and history comes
			// newest first by insertTime. The query runs in the click callback, before the next
			// page opens.
			param.extraData = new LocalDatabase(getContext()).queryTracks(position == 0 ? "collect" : "listen",
					null, position == 0 ? null : "insertTime desc");
		}
		((DMBaseActivity) getContext()).showView(TrackSelectView.class, param);
	}
}
