/*
 * Handles the server reply to a cover image request. When the reply code is 0, it posts the held
 * bytes as event 16 for the child or 55 for the user, chosen by PopupDialog.isChecked, and sets
 * the matching preference flag. It then copies any returned cover into the stored user JSON, saves
 * that back and shows a success toast. A nonzero code shows the server's error_msg, and onFailure
 * shows a fixed failure string.
 */
package com.valbelor;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.User;
import com.belvovia.ui.view.PopupDialog;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class UserCoverCallback implements FetchCallback {
    final MainActivity activity;
	 final byte[] data;
    UserCoverCallback(MainActivity activity, byte[] bs) {
        this.activity = activity;
	     this.data = bs;
    }

    @Override
    public final void onFailure(int code, String msg) {
        ToastManager.showToast(activity.getResources().getString(R.string.alert_icon_failed));
        Logger.logDebug("aa", "MainActivity----onError---msg==" + msg.toString() + "---errorCode==" + code);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Logger.logDebug("aa", "MainActivity----onSucess---response==" + response.toString());
        // Printing a byte array logs its identity, not its contents.
        Logger.logDebug("aa", "MainActivity---byteArray==" + data.toString());
        // optInt gives 0 when mmm_error is absent, so a reply without that key counts as success.
        int resultCode = response.optInt("mmm_error");
        String errorMsg = response.optString("error_msg");

        if (resultCode == 0) {
            try {
                // The stored user string is parsed, changed and written back under the same key as
                // bytes. A parse failure skips the save, but the success toast still shows because
                // it sits outside the try.
                String userObjectStr = AppConfig.prefs.getStringOrEmpty("user", true);
                org.json.JSONObject userJson = new JSONObject(userObjectStr);
                User user = new User(userJson);
                if (PopupDialog.isChecked) {
                    //修改小孩的头像
                    EventBus.getInstance().post(16, data);
                    AppConfig.prefs.putBoolean("FLAG_ALTER_ICON", true);
                    if (user.getBaby() != null && response.has(
                            "cover")) {//此判空是为了防止user的baby后端未返回崩溃
                        user.getBaby().setCover(response.optString("cover"));
                    }
                } else {//修改用户自己的头像
                    EventBus.getInstance().post(55, data);
                    AppConfig.prefs.putBoolean("FLAG_ALTER_ICON_USER", true);
                    // Without a cover key the stored user is rewritten unchanged, while the event
                    // and flag are still set.
                    if (response.has("cover")) {
                        user.setCover(response.optString("cover"));
                    }
                }
                AppConfig.prefs.putBytes("user", user.toJson().toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();

            }


            ToastManager.showToast(activity.getResources().getString(R.string.alert_icon_success));
        } else {
            ToastManager.showToast(errorMsg);
        }

    }
}
