/*
 * Receives the home-page fetch result for RecomHomeView. Success hands the JSON to ParseDataTask.
 * Failure codes 1 and 2 swap the loading spinner for a retry panel with a matching message and a
 * RetryClickListener.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class RecomRequestCallback implements FetchCallback {
	final RecomHomeView owner;

	RecomRequestCallback(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void onFailure(int code, String message) {
		// Code 1 shows the network-unavailable text and code 2 the request-failed text. Any other
		// failure code leaves the loading view unchanged.
		if (1 == code || 2 == code) {
			Logger.logInfo("RecomHomeView", "requestGet--" + message);

			owner.loadingView.findViewById(R.id.loading_failed).setVisibility(
					View.VISIBLE);
			owner.loadingView.findViewById(R.id.loading_center).setVisibility(
					View.GONE);

			if (1 == code) {
				((TextView) owner.loadingView.findViewById(R.id.tip))
						.setText("网络不可用，请检查网络设置");
			} else {
				((TextView) owner.loadingView.findViewById(R.id.tip))
						.setText("请求失败，点击重试");
			}
			owner.loadingView.findViewById(R.id.loading_failed)
					.setOnClickListener(new RetryClickListener(owner));
		}
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Logger.logDebug("RL", "RecomHomeView:" + json.toString());
		new ParseDataTask(this, json).execute();
	}
}
