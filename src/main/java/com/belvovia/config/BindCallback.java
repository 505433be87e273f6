/*
 * Handles the reply to AppHelper.bindDevice. A zero mmm_error stores the friendly name and the
 * current user id, then posts event 52 with true; a non-zero code or a failed request posts 52
 * with false and stores nothing.
 */
package com.belvovia.config;

import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class BindCallback implements FetchCallback {
    final String friendlyName;

    BindCallback(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    @Override
    public final void onFailure(int error, String msg) {
        Logger.logDebug("bind", "bindId() 设备绑定失败! errorCode=" + error + ",msg=" + msg);
        EventBus.getInstance().post(52, false);
    }

    @Override
    public final void onSuccess(final JSONObject jobj) {
        Logger.logDebug("bind", "bindId() response=" + jobj.toString());
        // optInt gives 0 when mmm_error is missing or not numeric, so a reply without the field
        // counts as success.
        if (jobj.optInt("mmm_error") == 0) {
            AppConfig.prefs.putString("binded_friendly_name", friendlyName);
            Logger.logDebug("bind", "设备已成功绑定! 存储binded_friendly_name=" + friendlyName);
            // getUserId is read when the reply arrives, not when the request was sent.
            AppConfig.prefs.putString("last_bind_uid", AppHelper.getUserId());
            Logger.logDebug("bind", "设备已绑定! 存储last_bind_uid=" + AppHelper.getUserId());
            EventBus.getInstance().post(52, true);
        } else {
            Logger.logDebug("bind", "bindId() 设备绑定失败!");
            EventBus.getInstance().post(52, false);
        }
    }
}
