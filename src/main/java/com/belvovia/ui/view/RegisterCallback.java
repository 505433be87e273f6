/*
 * Handles the reply to the registration request that ImproveInfoView sends in mode 4. On success
 * it marks the user logged in and builds a fresh User with default baby details. It then stores
 * that user under the "user" preference, posts it on event 18 and navigates through
 * ImproveInfoView.jumpByFlag. Error 100002 and any other error only show a toast.
 */
package com.belvovia.ui.view;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.Baby;
import com.belvovia.model.User;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.util.YearMonthDiff;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCallback
        implements FetchCallback {
    final int uid;
    final String phone;
    final String password;
    final String nickname;
    final ImproveInfoView owner;
    
    RegisterCallback(ImproveInfoView paramImproveInfoView, int paramInt, String paramString1, String paramString2, String paramString3) {
        owner= paramImproveInfoView;
        uid=paramInt;
        phone= paramString1;
        nickname = paramString2;
        password = paramString3;
    }
    
    @Override
    public final void onFailure(int paramInt, String paramString) {
        // A failed request shows the timeout tip whatever the error code.
        ToastManager.showToast(this.owner.getContext().getResources().getString(R.string.timeout_tip));
        Logger.logDebug("aa", "ImproveInfoView---getRegisterData--onError==" + paramString.toString());
    }
    
    @Override
    public final void onSuccess(JSONObject paramJSONObject) {
        Logger.logDebug("aa", "ImproveInfoView---getRegisterData--response==" + paramJSONObject);
        
        // optInt returns 0 when mmm_error is absent, so such a reply is handled as success.
        int errorCode = paramJSONObject.optInt("mmm_error");
        //注册成功
        if (errorCode == 0) {
        
            AppConfig.prefs.putBoolean("isLogin", true);
            ToastManager.showToast(owner.getContext().getResources().getString(R.string.register_success_tip));
            
            // Unlike BindPhoneCallback, this builds a new User instead of merging into the stored
            // one, so fields stored earlier are not carried over.
            User user = new User();
            user.setUid(uid);
            user.setPhone(phone);
            user.setNickName(nickname);
            user.setPassword(password);
            JSONObject json = new JSONObject();
            // Default baby details: a fixed nick name, sex "1", and a birthday that YearMonthDiff
            // derives from the stored birthday preference. If a put throws, the fields set so far
            // are still used.
            try {
                json.put("nick_name", "宝贝");
                json.put("birthday", YearMonthDiff.diffYearMonth(AppConfig.prefs.getStringOrEmpty("birthday", false)));
                json.put("cover", null);
                json.put("sex", "1");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            
            user.setBaby(new Baby(json));
            AppConfig.prefs.putBytes("user", user.toJson().toString().getBytes());
            
            EventBus.getInstance().post(18, user);
            
            // A jumpType of "login_finish_jump_upload_view" leads to flag 115 and MyAudioView;
            // anything else leads to flag 112 and AccountInfoView.
            if (StringUtil.isBlank(owner.jumpType) == false && owner.jumpType.equals("login_finish_jump_upload_view")) {
                ImproveInfoView.jumpByFlag(owner, 115);
            } else {
                ImproveInfoView.jumpByFlag(owner, 112);
            }
            
        }
        else if (errorCode == 100002) {
            ToastManager.showToast(owner.getContext().getResources().getString(R.string.register_tip));
        } else {
            String errorMsg = paramJSONObject.optString("error_msg");
            ToastManager.showToast(errorMsg);
        }
    }
}
