/*
 * On code 3, validates the nickname typed in PopupDialog and posts it to the user-info change URL
 * together with the current uid. Blank names and names over 15 characters stop with a toast before
 * any request is built. The response goes to NicknameChangeCallback, which receives this listener
 * and the new name.
 */
package com.belvovia.ui.view;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import org.json.JSONObject;

final class NicknameChangeListener implements SelectionCallback {
	NicknameChangeListener(AccountInfoView parentView, MainActivity activity) {
		this.parentView = parentView;
		this.activity = activity;
	}

	@Override
	public final void onSelected(int code) {
		if (code == 3) {
			String uid = AppHelper.getUserId();
			Logger.logDebug("aa", "AccountInfoView---修改昵称--uid==" + uid);

			String nickname;
			if (StringUtil.isBlank(nickname = PopupDialog.getInputText())) {
				ToastManager.showToast(
						this.parentView.getContext().getResources().getString(R.string.nick_name_not_empty));
				return;
			}

			// Length counts UTF-16 chars, so a 15-char name passes and a 16-char name is rejected.
			if (nickname.length() > 15) {
				ToastManager.showToast(this.parentView.getContext().getResources().getString(R.string.nick_name_limit));
				return;
			}

			// The request body holds uid, nickname and crypt, where crypt is the uid passed
			// through md5WithSalt twice. The params are turned into JSON for postJson.
			RequestParams params;
			(params = new RequestParams()).put("uid", uid);
			params.put("nickname", nickname);
			params.put("crypt", Md5Util.md5WithSalt(Md5Util.md5WithSalt(uid)));
			JSONObject json = params.toJson();
			UrlHelper.getInstance().getLoader();
			CachedRequest.postJson(ApiUrls.userInfoChangeUrl, new NicknameChangeCallback(this, nickname), json);
		}

	}

	final AccountInfoView parentView;
	final MainActivity activity;
}
