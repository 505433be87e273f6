/*
 * Receives the device's user list requested by AuthHandler and fills MessageAuthView's list,
 * closing the view on any failure. A zero mmm_error is parsed by MessageAuthView.parseUsers,
 * wrapped into CellItem rows of type 48, and shown in place of the empty view. A non-zero code or
 * a transport failure shows a toast and dismisses the view.
 */
package com.belvovia.ui.view;

import android.view.View;

import java.util.List;

import org.json.JSONObject;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

final class UserListCallback implements FetchCallback {
	final MessageAuthView owner;
	
	UserListCallback(MessageAuthView owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int errorCode, String msg) {
		ToastManager.showToast("列表获取失败");
		Logger.logDebug(MessageAuthView.class.getSimpleName(), "getListData errorCode=" + errorCode + " msg=" + msg);
		this.owner.dismissCurrentView();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug(MessageAuthView.class.getSimpleName(), "getListData=" + response);
        if (response.optInt("mmm_error") == 0) {
         	// A missing userlist array still yields the logged-in user as the only row.
         	List datas = MessageAuthView.parseUsers(response.optJSONArray("userlist"));
        	
        	this.owner.listView.setVisibility(View.VISIBLE);
        	this.owner.emptyView.setVisibility(View.GONE);
            if (this.owner.adapter == null) {
                this.owner.adapter = new MultiTypeAdapter(this.owner.getContext());
            }
            this.owner.cellItems.clear();
            for (int i = 0; i < datas.size(); i++) {
                try {
                	this.owner.cellItems.add(new CellItem(48, datas.get(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
           
            // The adapter is cleared before the new rows are added, so a repeated refresh replaces
            // the rows rather than appending to them.
            this.owner.adapter.clearItems();
            this.owner.adapter.addItems(this.owner.cellItems, 0);
            this.owner.listView.setAdapter(this.owner.adapter);
        } else {
        	ToastManager.showToast("列表获取失败");
        	this.owner.dismissCurrentView();
        }
	}
}
