/*
 * Handles the reply to the restart request posted by startConnect; apart from logging, it only
 * resets the view's retry count on success.
 */
package com.belvovia.ui.view;

import org.json.JSONObject;

import com.belvovia.log.Logger;
import com.belvovia.volley.cache.FetchCallback;

final class NotifyCallback implements FetchCallback {
    final CatConnectView view;

    NotifyCallback(CatConnectView catConnectView) {
        this.view = catConnectView;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        Logger.logDebug("--->", "结果:" + result.toString());
        // optInt yields 0 when mmm_error is absent, so a reply without it also counts as success,
        // and the next request waits for three more searches.
        if(result.optInt("mmm_error") == 0) {
            Logger.logDebug("--->", "通知发送成功");
            view.retryCount = 0;
        } else {
            Logger.logDebug("--->", "通知发送失败:" + result.optString("error_msg"));
        }

    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        Logger.logDebug("--->", "通知发送失败 errorCode=" + errorCode + " errorMsg=" + errorMsg);
    }
}
