/*
 * Lists collections for one category. init takes the category id and title from the ViewParam.
 * refresh posts that id to the category info URL, and RecommendListCallback fills the adapter and
 * listItems from the reply.
 */
package com.belvovia.ui.view;

import android.content.Context;

import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;

import java.util.ArrayList;

public class RecommendListView extends BaseListView {
	MultiTypeAdapter adapter;
	private String categoryId;
	ArrayList cachedItems = new ArrayList();
	ArrayList pendingItems = new ArrayList();
	ArrayList listItems=new ArrayList();

	public RecommendListView(Context context) {
		super(context);
	}


	@Override
	public void init() {
		super.init();
		if (mViewParam != null) {
			mViewParam.animate = true;
			// String.valueOf turns a null extraData into the text "null", which refresh would then
			// send as the id.
			categoryId = String.valueOf(mViewParam.extraData);
			setTitleText(mViewParam.pageName);
		}
	}

	@Override
	public void onDismiss() {
		dismissCurrentView();
		super.onDismiss();
	}

	@Override
	public void onSlidFinished() {
		super.onSlidFinished();
	}

	@Override
	public void refresh() {
		String cateId = categoryId;
		com.belvovia.volley.cache.RequestParams params = new com.belvovia.volley.cache.RequestParams();
		params.put("id", cateId);
		UrlHelper.getInstance().getLoader();
		CachedRequest.postRequest(ApiUrls.cateInfoUrl, params,
				new RecommendListCallback(this));
	}
}
