/*
 * Reacts on the owning view's handler to three message kinds. Message 62 carries a list position
 * and opens a confirm dialog whose callback later deletes that user. Message 27 carries an
 * ActionResult. For the GetBindedUid action it reads the device id from the JSON data and, if one
 * is present, posts a request for that device's user list, answered by UserListCallback. Message
 * -1 is the timeout that refresh schedules: if no device id has arrived by then, the view closes.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.device.client.ActionResult;
import com.belvovia.log.Logger;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthHandler extends Handler {
	final MessageAuthView owner;
	
	AuthHandler(MessageAuthView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 62:
        	// The payload is the boxed list position that AuthEventListener passed through
        	// unchanged from the event bus.
        	int pos = (Integer) msg.obj;
        	((DMBaseActivity) owner.getContext()).getViewManager()
			.getCurrentView().getAttachActivity()
			.showDialog(
					33,
					"删除提示",
					null,
					new ConfirmDeleteCallback(this, pos),
					"确认解除该用户的留言权限吗？");
        	break;
        case 27:
        	final ActionResult result=(ActionResult) msg.obj;
        	if (result.action.equals("GetBindedUid")) {
        		Logger.logDebug(MessageAuthView.class.getSimpleName(), "DLNA_CALL_BACK="+result.data);
        		if (!StringUtil.isBlank(result.data)) {
        			try {
						JSONObject obj=new JSONObject(result.data);
						obj.optString("uid");
						
						// Storing the id on the view is what lets the later -1 timeout tell that a
						// reply arrived; a blank id neither sends a request nor shows a toast.
						owner.deviceId=obj.optString("deviceId");
	                    if (!StringUtil.isBlank(owner.deviceId)) {
	 
	                        final RequestParams params = new RequestParams();
	                        params.put("uid", AppHelper.getUserId());
	                        params.put("device_id", owner.deviceId);
	                        // The crypt token is the user id salted-hashed twice, built the same
	                        // way as in the delete request.
	                        final String crypt = Md5Util.md5WithSalt(Md5Util.md5WithSalt(AppHelper.getUserId()));
	                        params.put("crypt",crypt);
	                        UrlHelper.getInstance().getLoader();
	                        CachedRequest.postJson(ApiUrls.deviceUserListUrl, new UserListCallback(owner), params.toJson());
	                    }
					} catch (JSONException e) {
						e.printStackTrace();
					}
        			
        		}else {
        			ToastManager.showToast("无法获取故事机信息");
				}
        	}
        	break;
        case -1:
        	if(StringUtil.isBlank(owner.deviceId)){
        		owner.dismissCurrentView();
        		ToastManager.showToast("无法获取故事机信息，可能已断开连接");
        	}
		}
	}

}
