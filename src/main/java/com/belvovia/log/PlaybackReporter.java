/*
 * Sends analytics events through AnalyticsHelper: a start event carrying the install channel, an
 * extra event when stored preferences name a paired cat, and a play event describing a track and
 * where playback came from.
 */
package com.belvovia.log;

import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppInfo;
import com.belvovia.util.StringUtil;
import com.belvovia.ui.view.manager.AnalyticsHelper;

import java.util.HashMap;

public final class PlaybackReporter {
	public static void startSession() {
		boolean hasBBcat;
		HashMap<String, String> event = new HashMap<String, String>();

		// A cat counts as present if any of these stored values is non-blank
		String deviceIds = AppConfig.prefs.getStringOrEmpty("hasBBcat", true);
		if (StringUtil.isBlank(deviceIds)) {
			deviceIds = AppConfig.prefs.getStringOrEmpty("hasBBcat", false);
		}
		if (StringUtil.isBlank(deviceIds)) {
			deviceIds = AppConfig.prefs.getString("binded_friendly_name", "");
		}
		// For example, if both hasBBcat lookups are blank but binded_friendly_name is set, the
		// flag is still true.
		hasBBcat = !StringUtil.isBlank(deviceIds);

		event.put("channel", AppInfo.channel);
		AnalyticsHelper.trackEventWithParams("start", event);
		// Sent in addition to the start event, never instead of it.
		if (hasBBcat) AnalyticsHelper.trackEvent("startWithBbcat");
	}

	public static void reportPlay(Track track, String playFrom) {
		// A null track sends nothing; a null name, id or artist becomes an empty string, while
		// playFrom is stored as given.
		if (track != null) {
			HashMap<String, String> playMap = new HashMap<String, String>();
			playMap.put("songname",
					(track.getName() == null) ? "" : track.getName());

			playMap.put("track_id",
					(track.getId() == null) ? "" : track.getId());

			playMap.put("artist",
					(track.getArtist() == null) ? "" : track.getArtist());

			playMap.put("from", playFrom);

			AnalyticsHelper.trackEventWithParams("play", playMap);
		}
	}
}
