/*
 * Handles the reply to a nickname change for the account view reached through owner.parentView. A
 * reply whose mmm_error is 0 updates the shown name and the user info, saves that info as JSON
 * under the "user" preference and posts event 18 with it; any other code shows the server's
 * error_msg. After any success reply the progress dialog is dismissed and the view refreshed,
 * while a failure only toasts and logs.
 */
package com.belvovia.ui.view;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;
import com.valbelor.MainActivity;

import org.json.JSONObject;

/**
 * 修改昵称请求的回调
 */
final class NicknameChangeCallback implements FetchCallback {
	final NicknameChangeListener owner;
	final String nickname;

	NicknameChangeCallback(NicknameChangeListener listener, String newNickname) {
		owner = listener;
		nickname = newNickname;
	}

	public final void onFailure(int i, final String msg) {
		ToastManager
				.showToast(owner.parentView.getContext().getResources()
						.getString(R.string.alter_fail));
		Logger.logDebug("aa", (new StringBuilder(
				"AccountInfoView--修改昵称--onError---msg=="))
				.append(msg).toString());

	}

	public final void onSuccess(JSONObject response) {
		Logger.logDebug("aa",
				(new StringBuilder(
						"AccountInfoView--修改昵称--onSuccess---response=="))
						.append(response.toString()).toString());
		// optInt gives 0 when the key is missing, so a reply without mmm_error counts as success.
		final int mmm_error = response.optInt("mmm_error");
		final String error_msg = response.optString("error_msg");
		if (mmm_error == 0) {
			owner.parentView.nicknameText.setText(nickname);
			owner.parentView.userInfo.setNickName(nickname);
			AppConfig.prefs.putString("user", owner.parentView.userInfo
					.toJson().toString());
			EventBus.getInstance().post(18,
					owner.parentView.userInfo);
			ToastManager.showToast(owner.parentView.getContext()
					.getResources().getString(R.string.alter_success));
		} else {
			ToastManager.showToast(error_msg);
		}

		MainActivity.dismissDialog();
		AccountInfoView.refresh(owner.parentView);
	}

	 
	 
}
