/*
 * Handles the server reply to a user-deletion request. A transport failure shows a toast and is
 * logged. Only a zero mmm_error removes the stored row from the adapter and redraws the list.
 */
package com.belvovia.ui.view;

import org.json.JSONObject;

import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

final class DeleteUserCallback implements FetchCallback {
	final MessageAuthView owner;
	final int position;
	
	DeleteUserCallback(MessageAuthView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onFailure(int errorCode, String msg) {
		ToastManager.showToast("删除失败");
		Logger.logDebug(MessageAuthView.class.getSimpleName(), "getListData errorCode=" + errorCode + " msg=" + msg);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug(MessageAuthView.class.getSimpleName(), "dleUser=" + response);
	    // optInt returns 0 when mmm_error is absent, so a response without that key also counts as
	    // success.
	    if (response.optInt("mmm_error") == 0) {
	    	ToastManager.showToast("删除成功");
	    	this.owner.adapter.removeItem(this.position);
	    	this.owner.adapter.notifyDataSetChanged();
	    }
		
	}
}
