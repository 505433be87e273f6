/*
 * Receives the upload result for a just-recorded Message2. A transport failure still saves the
 * message locally and refreshes the page. A reply with mmm_error 0 shows a success toast and saves
 * the message. Any other code only shows error_msg in a toast, and the message is not stored.
 */
package com.belvovia.ui.view;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.model.Message2;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class SendResultCallback
    implements FetchCallback
{

    SendResultCallback(VoiceMessageView voicemessageview, Message2 message)
    {

        owner = voicemessageview;
        this.message = message;
    }

    final VoiceMessageView owner;
    final Message2 message;

    @Override
    public final void onFailure(int i, String s)
    {
        Logger.logDebug("MsgChatView", (new StringBuilder("\u53D1\u9001\u5931\u8D25\u7ED3\u679C:errorCode=")).append(i).append(" errorMsg").append(s).toString());
        owner.messageStore.insertMessage(message);
        // onMessageUpdated raises messageLimit by one, so the new row loads alongside those
        // already shown.
        owner.onMessageUpdated();
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        Logger.logDebug("MsgChatView", (new StringBuilder("\u7ED3\u679C:")).append(jsonobject.toString()).toString());
        // optInt returns 0 when the key is missing, so a reply without mmm_error counts as
        // success.
        if(jsonobject.optInt("mmm_error") == 0)
        {
            ToastManager.showToast(owner.getContext().getResources().getString(R.string.message_success));
            owner.messageStore.insertMessage(message);
            owner.onMessageUpdated();
        } else
        {
            ToastManager.showToast((new StringBuilder("\u53D1\u9001\u5931\u8D25:")).append(jsonobject.optString("error_msg")).toString());
        }
    }
}
