/*
 * Network callback for one baby-info edit. On success it packs the field type, the new text, the
 * TextView to update and the server's mmm_error and error_msg into a JSONObject. It posts that
 * object as message 28 to the owner's handler, then closes the dialog and hides the keyboard. On
 * failure it only shows a toast and logs, and the dialog stays open.
 */
package com.belvovia.ui.view;

import android.os.Message;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BabyInfoSaveCallback implements FetchCallback
{
  final AlterBabyInfoView owner;
  final String type;
  final String text;
  final TextView targetView;

  BabyInfoSaveCallback(AlterBabyInfoView paramAlterBabyInfoView, String paramString1, String paramString2, TextView paramTextView)
  {
    this.owner = paramAlterBabyInfoView;
    this.type = paramString1;
    this.text = paramString2;
    this.targetView = paramTextView;
  }

  public final void onFailure(int paramInt, String paramString)
  {
    ToastManager.showToast(this.owner.getContext().getResources().getString(R.string.alter_fail));
    Logger.logDebug("aa", "ImproveInfo---BindPhone--onError--msg==" + paramString);
  }

  public final void onSuccess(JSONObject paramJSONObject)
  {
    Logger.logDebug("acme", "AlterBabyInfoView----onSuccess--response==" + paramJSONObject.toString());
    // optInt gives 0 and optString an empty string when these keys are absent, so the message
    // always carries both fields.
    int i = paramJSONObject.optInt("mmm_error");
    String str = paramJSONObject.optString("error_msg");
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("type", this.type);
      localJSONObject.put("text", this.text);
      localJSONObject.put("view", this.targetView);
      localJSONObject.put("mmm_error", i);
      localJSONObject.put("error_msg", str);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    Message localMessage = new Message();
    localMessage.obj = localJSONObject;
    localMessage.what = 28;
    this.owner.handler.sendMessage(localMessage);
    MainActivity.closeDialog();
    AlterBabyInfoView.hideSoftInput(this.owner);
  }
}
