/*
 * Handles the category info reply for RecommendListView. A failure shows the error state, and a
 * reply without a data array shows the empty list. Otherwise each entry becomes a Collection row
 * of type 21, tagged with the view's key, and these rows replace the previous ones.
 */
package com.belvovia.ui.view;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendListCallback implements com.belvovia.volley.cache.FetchCallback{
	final RecommendListView owner;

	RecommendListCallback(RecommendListView owner){
		this.owner= owner; 
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg){
		owner.showErrorState(errorCode);
	}

	@Override
	public final void onSuccess(JSONObject result){
		Logger.logDebug("RL", "RecomListView:" + result.toString());
		JSONArray array = result.optJSONArray("data");
		if (array == null) {
			owner.showEmptyList();
		} else {
			if (owner.adapter == null) {
				owner.adapter = new MultiTypeAdapter(owner.getContext());
			} 
			// Both the adapter and the owner's listItems are emptied first, so a repeated refresh
			// replaces rows instead of appending.
			owner.adapter.clearItems();
			owner.listItems.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				com.belvovia.model.Collection model = new com.belvovia.model.Collection(item);
				model.setTag(owner.mViewParam.key);
				owner.listItems.add(new CellItem(21, model));
			}
			owner.adapter.addItems(owner.listItems, 0);
			owner.listView.setAdapter(owner.adapter);
			owner.hideStatus();
		}
	}
}
