/*
 * Finishes handling a pushed message when the sender's profile request returns: the message is
 * stored locally, then announced by a notification when the app is in the background or by a
 * MsgStateReceiver.ACTION broadcast when it is in front.
 */
package com.valbelor;

import android.content.Context;
import android.content.Intent;

import com.belvovia.db.LocalDatabase;
import com.belvovia.log.Logger;
import com.belvovia.model.Message2;
import com.belvovia.model.User;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class PushCallback implements FetchCallback {
	
	final PushReceiver pushReceiver;
	final Message2 voiceMessage;
	final LocalDatabase store;
	final Context context;

	PushCallback(PushReceiver receiver, Message2 message, LocalDatabase database, Context baseContext) {
		pushReceiver = receiver;
		voiceMessage = message;
		store = database;
		context=baseContext;
	}

	@Override
	public final void onFailure(int errorCode, String message) {
		Logger.logDebug("PushReceiver", "user_info:errorCode=" + errorCode + " msg=" + message);
		// On failure the message is still stored, only without sender details.
		store.insertMessage(voiceMessage);
		if (PushReceiver.isAppInBackground(context)) {
			PushReceiver.showNotification(pushReceiver, context);
		} else {
			context.sendBroadcast(new Intent(MsgStateReceiver.ACTION));
		}
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("PushReceiver", "user_info=" + response.toString());
		// With any other mmm_error nothing happens, so the message is neither stored nor
		// announced.
		if ("0".equals(response.optString("mmm_error"))) {
			User userBean = new User(response);
			// Messages from the app take the user's own cover and nickname; others take the baby
			// profile's and keep their old values when there is no baby.
			if (voiceMessage.isFromApp()) {
				voiceMessage.setIconUrl(userBean.getCover());
				voiceMessage.setNickName(userBean.getNickName());
			} else {
				if (userBean.getBaby() != null) {
					voiceMessage.setIconUrl(userBean.getBaby().getCover());
					voiceMessage.setNickName(userBean.getBaby().getNickName());
				}
			}
			voiceMessage.setPhone(userBean.getPhone());
			store.insertMessage(voiceMessage);
			if (PushReceiver.isAppInBackground(context)) {
				PushReceiver.showNotification(pushReceiver, context);
			} else {
				Intent intentBcast = new Intent(MsgStateReceiver.ACTION);
				context.sendBroadcast(intentBcast);
			}
		}
	}
	
}
