/*
 * Handles each page of category tracks for RecommendTrackListView. On success it stores the total
 * and turns track_list into rows laid out by the owner's trackType. It then creates or refills the
 * adapter and adds the page size to loadedCount. Both success and failure post RemoveFooterTask
 * after 500 ms to clear the loading flag and the footer.
 */
package com.belvovia.ui.view;

import android.os.Handler;

import com.belvovia.config.ChannelType;
import com.belvovia.log.Logger;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.model.TreeNode;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendTrackCallback implements com.belvovia.volley.cache.FetchCallback {
	final RecommendTrackListView owner;

	RecommendTrackCallback(RecommendTrackListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		Logger.logDebug("PlaylistView", "onError,content=" + errorCode + ",msg:" + errorMsg);
		new Handler().postDelayed(new RemoveFooterTask(owner), 500);
		owner.showErrorState(errorCode);
	}

	@Override
	public final void onSuccess(JSONObject result) {
		Logger.logDebug("RL", "RecomListView:" + result.toString());
		owner.totalCount=result.optInt("total");
		JSONArray array = result.optJSONArray("track_list");
		if (array == null) {
			owner.showEmptyList();
		} else {
			// Song and story types get two tracks per row (type 22), topic gets one TreeNode row
			// per track (type 14), and any other type three per row (type 44).
			if(ChannelType.song.name().equals(owner.trackType)||ChannelType.story.name().equals(owner.trackType)){//儿歌或儿童故事，双列表显示
				owner.appendRows(array, 22);
			}else if(ChannelType.topic.name().equals(owner.trackType)){
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					TreeNode model = new TreeNode(item);
					owner.items.add(new CellItem(14, model));
				}
			}else{
				owner.appendRows(array,44);
			}
			if (owner.adapter == null) {
				owner.hideStatus();
				owner.adapter = new MultiTypeAdapter(owner.getContext());
				owner.adapter.addItems(owner.items, 0);
				owner.listView.setAdapter(owner.adapter);
			} else {
				// owner.items holds every page loaded so far, so the adapter is emptied and
				// refilled with the whole list.
				owner.adapter.clearItems();
				owner.adapter.addItems(owner.items, owner.adapter.getCount());
				owner.adapter.notifyDataSetChanged();
			}
			owner.loadedCount+=array.length();
		}
		new Handler().postDelayed(new RemoveFooterTask(owner), 500);
	}
}
