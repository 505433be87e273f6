/*
 * Shows a search page that takes a keyword or a picked hot word and opens the results. init
 * inflates the layout, routes the search button and hot-word rows to this view, and asks the
 * server for hot words with this view as the FetchCallback. onSuccess refills hotWords and gives
 * the list a fresh adapter; onFailure only logs. The button and the list both end in openResult,
 * which drops blank input and hands the trimmed keyword to the hosting DMBaseActivity.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.SearchHotWordAdapter;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 搜索: a keyword field and the server's hot words. A search, typed or picked, opens
 * SearchResultView with the keyword as ViewParam.key.
 */
public class SearchView extends TitledPageView implements FetchCallback, AdapterView.OnItemClickListener {
	private EditText searchEdit;
	private View searchButton;
	private ListView hotWordList;
	/**
	 * Refilled on each successful response and passed to the new adapter built there.
	 */
	private ArrayList hotWords = new ArrayList();

	public SearchView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.search_hotword_view);
		setTitle("搜索");
		searchEdit = (EditText) findViewById(R.id.search_hotword_edit);
		searchButton = findViewById(R.id.search_hotword_iv);
		hotWordList = (ListView) findViewById(R.id.search_hotword_listview);
		hotWordList.setOnItemClickListener(this);
		setViewOnClickListener(searchButton);
		UrlHelper.getInstance().getLoader();
		// The request leaves from init, so the list stays empty until onSuccess runs; a failure
		// leaves it empty.
		CachedRequest.postRequest(ApiUrls.hotSearchWordsUrl, null, this);
	}

	private void openResult(String keyword) {
		// Blank input opens nothing.
		if (StringUtil.isBlank(keyword)) {
			return;
		}
		ViewParam param = new ViewParam();
		// Trimmed, so "  jazz " is searched as "jazz".
		param.key = keyword.trim();
		((DMBaseActivity) getContext()).showView(SearchResultView.class, param);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == searchButton) {
			openResult(searchEdit.getText().toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item at the row is read back, turned into text and searched like typed
		// input.
		openResult(String.valueOf(parent.getItemAtPosition(position)));
	}

	@Override
	public final void onFailure(int code, String msg) {
		Logger.logDebug("aa", "SearchView---hot words--onError--msg==" + msg);
	}

	/**
	 * The hot words come as an array of strings under "hot_words".
	 */
	@Override
	public final void onSuccess(JSONObject response) {
		JSONArray words = response.optJSONArray("hot_words");
		hotWords.clear();
		// optJSONArray gives null when hot_words is missing or not an array; the null check in the
		// loop condition then leaves the list empty.
		for (int i = 0; words != null && i < words.length(); i++) {
			hotWords.add(words.optString(i));
		}
		// A new adapter is set on each response rather than an existing one being refreshed.
		hotWordList.setAdapter(new SearchHotWordAdapter(getContext(), hotWords));
	}
}
