/*
 * Handles the reply started by AppHelper.preRegister. The whole reply is stored under pre_reg even
 * when it reports an error, and the cached user id is set only when mmm_error is 0. A failed
 * request shows a toast and stores nothing.
 */
package com.belvovia.config;

import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PreRegisterCallback implements FetchCallback {
    @Override
    public final void onFailure(final int error, final String msg) {
        ToastManager.showToast("预注册失败！");
        Logger.logDebug("Logic", "pregister onError:" + msg);
    }

    @Override
    public final void onSuccess(JSONObject jobj) {
        String preReg = jobj.toString();
        AppConfig.prefs.putBytes("pre_reg", preReg.getBytes(), false);
        try {
            // A missing mmm_error reads as 0 through optInt, so such a reply still sets the id, to
            // an empty string if uid is absent too.
            JSONObject json = new JSONObject(preReg);
            int errorCode = json.optInt("mmm_error");
            if (errorCode == 0) {
                AppHelper.setUserId(json.optString("uid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logDebug("Logic", "pregister:" + jobj.toString());
    }
}
