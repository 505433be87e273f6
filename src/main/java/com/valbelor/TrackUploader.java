/*
 * Sends the current user's track requests to a server: deleting one uploaded track by id, fetching
 * the upload list, and uploading local audio files one at a time. Upload progress lives in static
 * fields, with pendingTracks holding the list and uploadIndex the current entry. A non-null list
 * passed to startUpload resets both and registers uploadObserver for event 61. A null argument
 * reuses the stored list, which an earlier call must have set. Delete and list requests show a
 * toast instead of sending when no network is available.
 */
package com.valbelor;

import android.os.Handler;

import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.util.Md5Util;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public final class TrackUploader {

	// 音频上传
	static Handler uploadHandler = new UploadHandler();
	/**
	 * Registered on event 61 in startUpload, the same event posted to advance past a skipped file.
	 */
	static ListenerAdapter uploadObserver = new ListenerAdapter(new UploadEventObserver());
	/**
	 * Holds Track elements, cast on each read in startUpload.
	 */
	static ArrayList pendingTracks;
	public static LocalDatabase database;
	/**
	 * Position of the track being uploaded, set back to 0 whenever a new list arrives.
	 */
	public static int uploadIndex = 0;

	public static void deleteTrack(String trackId) {
		if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) {
			ToastManager.showToast("\u7f51\u7edc\u672a\u8fde\u63a5\uff01\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
		} else {
			RequestParams rp = new RequestParams();
			rp.putIfNotNull("uid", AppHelper.getUserId());
			// The server takes the id inside a one-element JSON array.
			rp.put("data", new JSONArray().put(trackId));
			// The salted MD5 is applied twice to the user id.
			rp.put("crypt", Md5Util.md5WithSalt(Md5Util.md5WithSalt(AppHelper.getUserId())));

			UrlHelper.getInstance().getLoader();
			CachedRequest.postJson(ApiUrls.userUploadDelUrl, new DeleteCallback(), rp.toJson());
		}
	}

	public static void startUpload(ArrayList tracks) {
		if (tracks != null) {
			uploadIndex = 0;
			if (pendingTracks != null) {
				// The previous list is emptied before the new one takes its place.
				pendingTracks.clear();
			}
			pendingTracks = tracks;
			EventBus.getInstance().register(61, uploadObserver);
		}
		// uploadIndex must lie within pendingTracks, or get throws.
		String trackName = ((Track) pendingTracks.get(uploadIndex)).getName();
		String trackAuthor = ((Track) pendingTracks.get(uploadIndex)).getArtist();
		String localPath = ((Track) pendingTracks.get(uploadIndex)).getLocalPath();
		// With a null path nothing is sent and the index stays where it is.
		if (localPath != null) {
			File file = new File(localPath);
			if (file.exists() && localPath.indexOf(".") != -1) {
				// The format is the text after the last dot, so "/sdcard/a.song.mp3" gives "mp3".
				String format = localPath.substring(localPath.lastIndexOf(".") + 1);
				new VoiceUploadTask(trackName, trackAuthor, format).execute(new File[]{file});
			} else {
				// A file that can't be sent is passed over, so the rest of the list still goes up.
				uploadIndex++;
				EventBus.getInstance().post(61, null);
			}
		}
		Logger.logDebug("upload", "uploadMusic  " + trackName);
	}

	// 获取上传音频列表
	public static void fetchUploadList(ArrayList tracks) {
		if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) {
			ToastManager.showToast("\u7f51\u7edc\u672a\u8fde\u63a5\uff01\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
		} else {
			RequestParams rp = new RequestParams();
			rp.putIfNotNull("uid", AppHelper.getUserId());
			rp.put("crypt", Md5Util.md5WithSalt(Md5Util.md5WithSalt(AppHelper.getUserId())));

			UrlHelper.getInstance().getLoader();
			// The caller's list goes to the callback that handles the response.
			CachedRequest.postJson(ApiUrls.userUploadListUrl, new UserListSyncCallback(tracks), rp.toJson());
		}

	}

}
