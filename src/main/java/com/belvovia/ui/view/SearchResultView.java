/*
 * Searches for a keyword and lists the results in one MultiTypeAdapter. init takes the keyword
 * from ViewParam.key and runs a full search; the search button reruns it with the typed text. Each
 * request goes out with a SearchResultListener on this view, which works with the section lists,
 * totals and items kept here. A more cell asks for the next page of one section by setting the
 * static searchType before calling search.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import java.util.ArrayList;

/**
 * Search results for the keyword in ViewParam.key, in three sections (lists, albums, singles)
 * filled by SearchResultListener. A section's "more" cell (type 41) fetches its next page alone.
 */
public class SearchResultView extends TitledPageView implements AdapterView.OnItemClickListener {
	/**
	 * Static, so the mode is shared by every instance and keeps its last value; searchAll sets it
	 * back to ALL.
	 */
	static SearchMode searchType = SearchMode.ALL;
	private static final int PAGE_SIZE = 20;
	MultiTypeAdapter adapter;
	ArrayList items = new ArrayList();
	ArrayList albums = new ArrayList();
	ArrayList singles = new ArrayList();
	ArrayList lists = new ArrayList();
	ListView listView;
	/**
	 * -1 marks a total not yet known; searchAll resets all three for each new keyword.
	 */
	int singleTotal = -1;
	int albumTotal = -1;
	int listTotal = -1;
	private EditText searchEdit;
	private View searchButton;
	private String keyword;

	public SearchResultView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.search_result_view);
		setTitle("搜索结果");
		searchEdit = (EditText) findViewById(R.id.search_result__edit);
		searchButton = findViewById(R.id.search_result_iv);
		listView = (ListView) findViewById(R.id.search_result_album_listview);
		adapter = new MultiTypeAdapter(getContext());
		listView.setOnItemClickListener(this);
		setViewOnClickListener(searchButton);
		keyword = mViewParam == null ? "" : mViewParam.key;
		searchEdit.setText(keyword);
		searchAll();
	}

	private void searchAll() {
		// A blank keyword sends nothing and leaves the earlier results shown.
		if (StringUtil.isBlank(keyword)) {
			return;
		}
		searchType = SearchMode.ALL;
		singleTotal = albumTotal = listTotal = -1;
		search(1);
	}

	/**
	 * One page of the current searchType; ALL asks for the first page of every section.
	 */
	private void search(int page) {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// crypt is the hex MD5 of the salted keyword hash; type is the mode name in lower case.
		params.put("crypt", Md5Util.md5Hex(Md5Util.md5WithSalt(keyword).getBytes()));
		params.put("type", searchType.name().toLowerCase());
		params.put("p", Integer.valueOf(page));
		params.put("s", Integer.valueOf(PAGE_SIZE));
		UrlHelper.getInstance().getLoader();
		CachedRequest.postRequest(ApiUrls.searchUrl, params, new SearchResultListener(this));
	}

	final void onComplete() {
		if (items.isEmpty()) {
			ToastManager.showToast("没有找到相关内容");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == searchButton) {
			keyword = searchEdit.getText().toString().trim();
			searchAll();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted so the position indexes the adapter; a null item is ignored.
		CellItem item = adapter.getItemAt(position - listView.getHeaderViewsCount());
		if (item == null) {
			return;
		}
		switch (item.viewType) {
		case 41:
			searchType = (SearchMode) item.data;
			ArrayList section = searchType == SearchMode.LIST ? lists : searchType == SearchMode.ALBUM ? albums : singles;
			// The next page follows from how many are loaded: 40 albums at 20 a page ask for page
			// 3.
			search(section.size() / PAGE_SIZE + 1);
			break;
		case 26:
			// A list or album cell opens PlaylistView2 with the cell's data.
			ViewParam param = new ViewParam();
			param.extraData = item.data;
			((DMBaseActivity) getContext()).showView(PlaylistView2.class, param);
			break;
		case 0:
			// A single is queued to play and the list redrawn.
			PlayerCtrl.ins().addTrackToPlay((Track) item.data);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
