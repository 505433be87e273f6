/*
 * Parses the upload list returned by the server and appends each entry to the view's
 * uploadedTracks as a Track. Only a response whose mmm_error is the string "0" is processed; other
 * responses and failures are only logged. Afterwards the tab label shows the count and the list
 * replaces the empty icon, or the icon is shown when the list is empty.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadListResponseListener implements FetchCallback {
	UploadListResponseListener(MyAudioView view) {
		this.view = view;
	}

	@Override
	public final void onFailure(int errorCode, String msg) {
		Logger.logDebug("test", "user_upload_list:errorCode=" + errorCode + " msg=" + msg);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("test", "user_upload_list=" + response.toString());
		if ("0".equals(response.optString("mmm_error"))) {
			JSONArray trackList;
			if ((trackList = response.optJSONArray("track_list")) != null) {
				// Entries are appended to the existing list. Missing fields become empty strings
				// through optString.
				for (int i = 0; i < trackList.length(); ++i) {
					JSONObject item = trackList.optJSONObject(i);
					String id = item.optString("id");
					String name = item.optString("track_name");
					String author = item.optString("track_author");
					String webFile = item.optString("web_file");
					Logger.logDebug("edit", "track_name==" + name + "---track_author==" + author);
					// web_file fills two constructor slots; the remaining arguments are fixed
					// defaults.
					Track track = new Track(id, name, author, "", "", webFile, new TreeNode(), 0, 0, null,
							webFile, 0L, 0L, "");
					this.view.uploadedTracks.add(track);
				}
			}

			if (this.view.uploadedTracks != null && this.view.uploadedTracks.size() > 0) {
				this.view.tabUploaded.setText("我的上传(" + this.view.uploadedTracks.size() + ")");
				this.view.uploadEmptyIcon.setVisibility(View.GONE);
				this.view.uploadList.setVisibility(View.VISIBLE);
				this.view.refreshUploadList();
			} else {
				this.view.uploadEmptyIcon.setVisibility(View.VISIBLE);
				this.view.uploadList.setVisibility(View.GONE);
			}
		}

	}

	final MyAudioView view;
}
