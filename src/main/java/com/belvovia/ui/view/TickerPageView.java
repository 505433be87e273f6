/*
 * List page with a Ticker banner gallery as its header and rows built from the Category in the
 * view parameters. init adds the ticker as a non-selectable header and installs
 * HeaderScrollListener and TickerCallback, which together decide when the ticker auto-plays.
 * refresh rebuilds the banners from the ticker sub-category. It then adds a section cell for
 * songs, stories and topics when each has data, followed by one row per topic, and reattaches the
 * adapter.
 */
package com.belvovia.ui.view;

import android.content.Context;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.config.ChannelType;
import com.belvovia.log.Logger;
import com.belvovia.model.Banner;
import com.belvovia.model.Category;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.widget.Ticker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TickerPageView extends PullListContainerView {
	Ticker ticker;
	ArrayList tickerItems = new ArrayList();
	ArrayList listItems = new ArrayList();
	ArrayList historyItems = new ArrayList();
	ArrayList extraItems = new ArrayList();
	private MultiTypeAdapter adapter;
	ArrayList adapterItems = new ArrayList();

	public TickerPageView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		ticker = (Ticker) mInflater.inflate(R.layout.cell_ticker, null);
		// Added as the only header here, so HeaderScrollListener sees a header count of 1 and
		// enables auto-play at the top of the list.
		pullList.addHeaderView(ticker, null, false);
		pullList.setOnScrollListener(new HeaderScrollListener(this));
		ticker.setCallback(new TickerCallback(this));
	}

	@Override
	public void refresh() {
		super.refresh();
		// Cleared on each refresh so ticker.onEvent receives only the current banners.
		tickerItems.clear();
		Category tickerCategory = (Category) mViewParam.extraData;
		Category topTickerList = tickerCategory.findByType(ChannelType.ticker.name());
		Category songList = tickerCategory.findByType(ChannelType.song.name());
		Category storyList = tickerCategory.findByType(ChannelType.story.name());
		Category topicList = tickerCategory.findByType(ChannelType.topic.name());

		// 添加ticker
		JSONArray topTickerArray = topTickerList.data;
		Logger.logDebug("RBV", (new StringBuilder("makeAdapter>>>>")).append(topTickerArray.length()).toString());
		for (int i = 0; i < topTickerArray.length(); i++) {
			tickerItems.add(new CellItem(0, new Banner(topTickerArray.optJSONObject(i))));
		}
		ticker.onEvent(tickerItems, 0);

		if (adapter == null) {
			adapter = new MultiTypeAdapter(getContext());
		}

		JSONArray songArray = songList.data;
		JSONArray storyArray = storyList.data;
		JSONArray topicArray = topicList.data;

		// 往adapter中添加歌曲数据
		adapterItems.clear();
		if (songArray != null && songArray.length() > 0) {
			adapterItems.add(new CellItem(9, songList));
		}

		// 往adapter中添加故事数据
		if (storyArray != null && storyArray.length() > 0) {
			adapterItems.add(new CellItem(10, storyList));
		}

		// 往adapter中添加专辑数据
		if (topicArray != null && topicArray.length() > 0) {
			// The topic section cell comes first, then each topic becomes its own type-14 row
			// wrapped in a TreeNode; for example, three topics give one section cell and three
			// rows.
			adapterItems.add(new CellItem(43, topicList));
			for (int i = 0; i < topicArray.length(); i++) {
				JSONObject itemJSONObject = topicArray.optJSONObject(i);
				TreeNode item = new TreeNode(itemJSONObject);
				try {
					adapterItems.add(new CellItem(14, item));
				} catch (Exception e) {
				}
			}
		}
		adapter.addItems(adapterItems, 0);
		pullList.setAdapter(adapter);
		hideLoading();
	}
}
