/*
 * Handles the server reply for one uploaded track and moves the upload chain forward.
 */
package com.valbelor;

import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.db.LocalDatabase;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.UploadTrack;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class UploadCallback implements FetchCallback {

	@Override
	public final void onFailure(int errorCode, String message) {
		// A transport failure only logs; uploadIndex, pendingTracks and the observer registration
		// stay as they were.
		if (errorCode == 2) {
			ToastManager.showToast("\u7f51\u7edc\u672a\u8fde\u63a5\uff01\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
		}
		Logger.logDebug("upload", "user_upload_voice:errorCode=" + errorCode + " msg=" + message);

	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("upload", "user_upload_voice=" + response.toString());
		// Success records the track with creation time and web file left null for
		// UserListSyncCallback to fill, and advances uploadIndex before posting event 61 so the
		// handler sees the next position.
		if ("0".equals(response.optString("mmm_error"))) {
			Logger.logDebug("upload", "user_upload_voice success!!!");
			if (TrackUploader.database == null) {
				TrackUploader.database = new LocalDatabase(AppConfig.appContext);
			}
			String locationFormat = ((Track) TrackUploader.pendingTracks.get(TrackUploader.uploadIndex)).getLocalPath();
			// Same rule as startUpload: the text after the last dot of the local path.
			String format = locationFormat.substring(locationFormat.lastIndexOf(".") + 1);
			TrackUploader.database.insertUpload(new UploadTrack((Track) TrackUploader.pendingTracks.get(TrackUploader.uploadIndex), null, null, format));
			Logger.logDebug("upload", "saveUploadSqite---index==" + TrackUploader.uploadIndex);
			TrackUploader.uploadIndex++;
			EventBus.getInstance().post(61, null);
			Logger.logDebug("upload", "index++==" + TrackUploader.uploadIndex);

		} else {
			// 上传失败
			TrackUploader.uploadIndex = 0;
			EventBus.getInstance().unregister(TrackUploader.uploadObserver);
			TrackUploader.pendingTracks = null;
			ToastManager.showToast("\u4e0a\u4f20\u5931\u8d25\uff01");
		}
	}

}
