/*
 * Uploads one audio file: the background step reads the whole file and Base64-encodes it, and
 * onPostExecute, on the main thread, wraps the text with name, author and format into a one-item
 * list and posts it, with UploadCallback taking the reply.
 */
package com.valbelor;

import android.os.AsyncTask;

import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.download.Base64Util;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.log.Logger;
import com.belvovia.util.Md5Util;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

final class VoiceUploadTask extends AsyncTask {

	VoiceUploadTask(String trackName, String trackAuthor, String trackFormat) {
		super();
		this.trackName = trackName;
		this.trackAuthor = trackAuthor;
		this.trackFormat = trackFormat;
	}

	final String trackName;
	final String trackAuthor;
	final String trackFormat;

	/**
	 * Only the first file of the varargs is read, and a null file yields null. The file is copied
	 * in 4096-byte chunks into memory, so the whole file and its Base64 text, about four thirds
	 * its size, are held at once.
	 */
	private static String readFileAsBase64(File... files) {
		byte bytes[] = null;
		String s = null;
		File file = files[0];
		if (file != null) {
			FileInputStream fileinputstream;
			try {
				fileinputstream = new FileInputStream(file);
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(4096);
				byte buffer[] = new byte[4096];
				int i;
				// read returns -1 at end of file; each pass writes only the i bytes read, for
				// example 1000 for a final partial chunk.
				while ((i = fileinputstream.read(buffer)) != -1) {
					bytearrayoutputstream.write(buffer, 0, i);
				}
				fileinputstream.close();
				bytearrayoutputstream.close();
				bytes = bytearrayoutputstream.toByteArray();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}

			s = Base64Util.encode(bytes);
		}
		return s;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return readFileAsBase64((File[]) params);
	}

	@Override
	protected final void onPostExecute(Object baseString) {
		String s = (String) baseString;
		super.onPostExecute(s);
		try {
			JSONObject obj = new JSONObject();
			obj.put("track_name", trackName);
			obj.put("track_author", trackAuthor);
			obj.put("track_voice", s);
			obj.put("track_format", trackFormat);
			Logger.logDebug("upload", "\u4e0a\u4f20\u97f3\u9891\u7684title==" + trackName);
			Logger.logDebug("upload", "user_upload_voice\u8f6c\u5316\u683c\u5f0f--trackName==" + trackName);
			JSONArray jsonarray = new JSONArray().put(obj);
			// The network is checked only after reading and encoding; without one the encoded data
			// is dropped with a toast.
			if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) {
				ToastManager.showToast("\u7f51\u7edc\u672a\u8fde\u63a5\uff01\u8bf7\u8bbe\u7f6e\u7f51\u7edc\uff01");
			} else {
				RequestParams rp = new RequestParams();
				rp.put("uid", AppHelper.getUserId());
				// count matches the single entry in list.
				rp.put("count", 1);
				rp.put("type", 1);
				rp.put("crypt", Md5Util.md5WithSalt(Md5Util.md5WithSalt(AppHelper.getUserId())));
				rp.put("list", jsonarray);
				UrlHelper.getInstance().getLoader();
				CachedRequest.postJson(ApiUrls.userUploadVoiceUrl, new UploadCallback(), rp.toJson());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
