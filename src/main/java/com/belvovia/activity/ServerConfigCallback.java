/*
 * Turns the launcher's config response into a delayed handler message, so the next screen follows
 * at least 2000 ms after AppConfig.lastCleanTime. A good reply updates the API config and posts
 * message 2. An error flag, or a network or server failure, posts message 3, and the failures also
 * show a toast.
 */
package com.belvovia.activity;

import android.os.Handler;

import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class ServerConfigCallback implements FetchCallback {
	final LauncherActivity activity;

	ServerConfigCallback(LauncherActivity launcherActivity) {
		this.activity = launcherActivity;
	}

	@Override
	public final void onFailure(int errorCode, String msg) {

		// 1: network unavailable, 2: server error
		if (errorCode == 1 || errorCode == 2) {

			Logger.logInfo("server_config",
					"requestGet--" + msg);

			if (errorCode == 1) {
				ToastManager.showToast(this.activity.getResources().getString(R.string.network_unavailable));
			} else {
				ToastManager.showToast(this.activity.getResources().getString(R.string.server_error));
			}
			Handler localHandler = this.activity.handler;
			// The delay is 2000 ms minus the elapsed time, floored at 0: 700 ms elapsed gives 1300
			// ms, and 3000 ms elapsed gives 0. Other error codes post nothing.
			localHandler.sendEmptyMessageDelayed(3, Math.max(0L, 2000L - (System.currentTimeMillis() - AppConfig.lastCleanTime)));
		}

	}

	@Override
	public final void onSuccess(JSONObject response) {
		// optInt returns 0 when the key is absent, so a reply without mmm_error counts as success.
		if (response.optInt("mmm_error") == 0) {
			Logger.logDebug("LA", "updateServerCfg:" + response.toString());
			ApiUrls.updateConfig(response.optJSONObject("cfg"));
			Handler localHandler = this.activity.handler;
			localHandler.sendEmptyMessageDelayed(2, Math.max(0L, 2000L - (System.currentTimeMillis() - AppConfig.lastCleanTime)));
		} else {
			Handler localHandler = this.activity.handler;
			localHandler.sendEmptyMessageDelayed(3, Math.max(0L, 2000L - (System.currentTimeMillis() - AppConfig.lastCleanTime)));
		}
	}
}
