/*
 * Turns a search reply into tracks for TrackSelectView: an mmm_error other than 0 shows the
 * server's message. Otherwise each object of the single array becomes a Track carrying a TreeNode
 * built from the same JSON, and the list, even if empty, goes to showTracks.
 */
package com.belvovia.ui.view;

import com.belvovia.api.Track;
import com.belvovia.model.TreeNode;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the single tracks of a search reply in the TrackSelectView; each track keeps its node.
 */
final class SearchCallback implements FetchCallback {
	final TrackSelectView view;

	SearchCallback(TrackSelectView trackSelectView) {
		view = trackSelectView;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		if (response.optInt("mmm_error") != 0) {
			ToastManager.showToast(response.optString("error_msg"));
			return;
		}
		ArrayList tracks = new ArrayList();
		JSONArray singles = response.optJSONArray("single");
		// A missing single array leaves the list empty rather than failing.
		for (int i = 0; singles != null && i < singles.length(); i++) {
			Track track = new Track(singles.optJSONObject(i));
			track.setTreeNode(new TreeNode(singles.optJSONObject(i)));
			tracks.add(track);
		}
		view.showTracks(tracks);
	}

	@Override
	public final void onFailure(int code, String msg) {
		// A failure shows the request's message as it is.
		ToastManager.showToast(msg);
	}
}
