/*
 * Pages through one category's tracks, twelve per request. init reads the category id, trackType
 * and title from the ViewParam and starts listening to scrolling. refresh requests the current
 * page. When the list is scrolled to its end, nothing is loading, and fewer tracks are loaded than
 * the server's total, onScroll moves to the next page and shows a footer. RecommendTrackCallback
 * appends the rows, and RemoveFooterTask later clears loading and the footer.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendTrackListView extends BaseListView implements
		 AbsListView.OnScrollListener  {
	LinearLayout footerView;
	private int pageIndex = 1;
	private String categoryId;
	ArrayList items = new ArrayList();
	MultiTypeAdapter adapter;
	boolean loading = false;
	/**
	 * totalCount comes from each reply's total, and loadedCount sums the tracks received; paging
	 * stops once loadedCount reaches totalCount.
	 */
	int totalCount, loadedCount;
	String trackType;

	public RecommendTrackListView(Context context) {
		super(context);
	}

	/**
	 * Groups tracks into rows of columnCount. For five tracks and two columns, indices 0-1, 2-3
	 * and 4 give three rows. The last, short row is flushed by the i == length - 1 check.
	 */
	final void appendRows(JSONArray songs, int itemType) {
		int columnCount =1 ;
		if(itemType==22){
	   		columnCount=2;
	   	}else if(itemType==44){
	   		columnCount=3;
	   	}else{
	   		columnCount=2;	   		
	   	}
		int length = songs == null ? 0 : songs.length();
		JSONObject object;
		JSONArray group = null;
		for (int i = 0; i < length; i++) {
			object = songs.optJSONObject(i);
			//当索引到达每行第一列位置时，创建JSONArray对象
			if (i % columnCount == 0) {
				group = new JSONArray();
			}
			group.put(object);
			if ((i + 1) % columnCount == 0 || i == length - 1) {
				items.add(new CellItem(itemType, group));
			}
		}
	}

	private void requestTracks(String categoryId) {
		com.belvovia.volley.cache.RequestParams params = new com.belvovia.volley.cache.RequestParams();
		params.put("id", categoryId);
		params.put("p", pageIndex);
		params.put("s", 12);
		UrlHelper.getInstance().getLoader();
		CachedRequest.postRequest(ApiUrls.cateContUrl, params,new RecommendTrackCallback( this));
	}

	@Override
	public void init() {
		super.init();
		if (mViewParam != null) {
			mViewParam.animate = true;
			categoryId = String.valueOf(mViewParam.extraData);
			this.trackType=String.valueOf(mViewParam.key);
			setTitleText(mViewParam.title);
		}
		footerView = (LinearLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footer_view, null);
		listView.setOnScrollListener(this);

	}

	@Override
	public void onDismiss() {
		dismissCurrentView();
		super.onDismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
			// The loading flag keeps repeated onScroll calls at the list end from sending a second
			// request for the same page.
			if (!loading&&loadedCount<totalCount) {
				loading=true;
				this.pageIndex++;
				this.listView.addFooterView(footerView);
				requestTracks(categoryId);
			}
			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void refresh() {
		requestTracks(categoryId);
	}

}
