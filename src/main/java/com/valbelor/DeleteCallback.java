/*
 * Receives the server's reply to the deletion request sent by TrackUploader.deleteTrack; it only
 * logs and shows toasts and changes no local state.
 */
package com.valbelor;

import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class DeleteCallback implements FetchCallback {

	@Override
	public final void onFailure(int errorCode, String message) {
		if (errorCode == 2) {
			ToastManager.showToast("\u7f51\u7edc\u672a\u8fde\u63a5\uff01\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
		}
		Logger.logDebug("test", "user_upload_del:errorCode=" + errorCode + " msg=" + message);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("test", "user_upload_del=" + response.toString());
		// Only an mmm_error value of exactly 0 brings the toast; a missing field or any other code
		// is just logged.
		if ("0".equals(response.optString("mmm_error"))) {
			ToastManager.showToast("\u5220\u9664\u6210\u529f");
		}

	}

}
