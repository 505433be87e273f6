/*
 * Takes the server's list of uploaded tracks, copies each entry's id, author, creation time and
 * web file onto the matching local upload record, then clears pendingTracks to end the upload run.
 */
package com.valbelor;

import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.db.LocalDatabase;
import com.belvovia.log.Logger;
import com.belvovia.model.UploadTrack;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/* 上传音频列表 */
final class UserListSyncCallback implements FetchCallback {

	UserListSyncCallback(ArrayList tracks1) {
		tracks = tracks1;
	}

	/**
	 * Tracks just uploaded; when null or empty no record is updated, yet the run still ends with
	 * the toast.
	 */
	final ArrayList tracks;

	@Override
	public final void onFailure(int errorCode, String message) {
		if (errorCode == 2) {
			ToastManager.showToast("\u7f51\u7edc\u672a\u8fde\u63a5\uff01\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
		}
		Logger.logDebug("test", "user_upload_list:errorCode=" + errorCode + " msg=" + message);

	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("test", "user_upload_list=" + response.toString());
		if ("0".equals(response.optString("mmm_error"))) {
			JSONArray tracks1 = response.optJSONArray("track_list");
			for (int i = 0; i < tracks1.length(); i++) {
				JSONObject trackObj = tracks1.optJSONObject(i);
				String id = trackObj.optString("id");
				String name = trackObj.optString("track_name");
				String author = trackObj.optString("track_author");
				String createTime = trackObj.optString("creat_time");
				String webFile = trackObj.optString("web_file");
				Track track;
				// Opened lazily once, then shared through TrackUploader.
				if (TrackUploader.database == null) {
					TrackUploader.database = new LocalDatabase(AppConfig.appContext);
				}
				if (tracks != null && tracks.size() > 0) {
					for (int j = 0; j < tracks.size(); j++) {
						track = (Track) tracks.get(j);
						String oldName = track.getName();
						// Matching is by exact name, only the first local track with that name is
						// updated, and the database row is found by that name too.
						if (oldName.equals(name)) {
							track.setArtist(author);
							track.setId(id);
							// Format is passed as null here, unlike the insert in UploadCallback.
							UploadTrack uploadTrack = new UploadTrack(track, createTime, webFile, null);
							TrackUploader.database.updateUpload(track.getName(), uploadTrack);
							break;
						}
					}
				}
			}
			TrackUploader.pendingTracks = null;
			ToastManager.showToast("\u540c\u6b65\u6210\u529f\uff01");
			Logger.logDebug("--->", "\u540c\u6b65\u6211\u7684\u4e0a\u4f20\u6210\u529f");
		}

	}

}
