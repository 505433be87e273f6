/*
 * Handles the server reply to a phone-bind or password-reset request sent by
 * ImproveInfoView.submitPhoneRequest. When the error code is zero, it merges the uid, phone and
 * password into the user JSON kept under the "user" preference. It then posts the updated User on
 * event 18 and hands the stored flag to ImproveInfoView.jumpByFlag, which opens the next page.
 */
package com.belvovia.ui.view;

import com.belvovia.config.AppConfig;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.User;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class  BindPhoneCallback
  implements FetchCallback
{
    final int uid;
    final String phone; 
    final String password;
    /**
     * Navigation flag chosen from the page mode in ImproveInfoView; it is passed unchanged to
     * jumpByFlag.
     */
    final int flag;
    final ImproveInfoView owner;
    
    /**
     * Reads the stored user, overwrites three fields and writes the user back before posting, so
     * listeners on event 18 see the saved state. A JSONException is only printed, and then nothing
     * is saved or posted.
     */
    final void bindPhone(int uid, String phone, String password)
    {
        try
        {
          JSONObject json = new JSONObject(AppConfig.prefs.getStringOrEmpty("user", true));
          User user = new User(json);
          user.setUid(uid);
          user.setPhone(phone);
          user.setPassword(password);
          AppConfig.prefs.putBytes("user", user.toJson().toString().getBytes());
          
          EventBus.getInstance().post(18, user);
        }
        catch (JSONException e1)
        {
          e1.printStackTrace();
        }
    }
    
    BindPhoneCallback(ImproveInfoView paramImproveInfoView, int paramInt1, String paramString1, String paramString2, int paramInt2)
    {
      owner = paramImproveInfoView;
      uid = paramInt1;
      phone = paramString1;
      password = paramString2;
      flag = paramInt2;
    }
  
    /**
     * A failed request is only logged, and the page stays open.
     */
    @Override
    public final void onFailure(int paramInt, String paramString)
    {
      Logger.logDebug("aa", "ImproveInfo---BindPhone--onError--msg==" + paramString);
    }

    @Override
    public final void onSuccess(JSONObject paramJSONObject)
    {
        Logger.logDebug("aa", "ImproveInfo---BindPhone--onSuccess--response==" + paramJSONObject.toString());
  
        // optInt yields 0 when mmm_error is absent, so such a reply counts as success. A uid of -1
        // marks the forgotten-password path, which leaves the stored user untouched.
        if (paramJSONObject.optInt("mmm_error") == 0)
        {
          if (uid != -1) {
              bindPhone(uid,phone,password);
          }
          
          ImproveInfoView.jumpByFlag(owner, flag);
        }
        
        // Runs after the branch for every reply, whether or not it succeeded.
        String errorMsg = paramJSONObject.optString("error_msg");
        ToastManager.showToast(errorMsg);
    }
}
