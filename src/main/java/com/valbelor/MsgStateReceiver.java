/*
 * Broadcast receiver tied to one voice message view: it checks each broadcast against its own
 * action string and forwards the matching ones to that view.
 */
package com.valbelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvovia.ui.view.VoiceMessageView;

/**
 * Tells the open message page that PushCallback has stored a new voice message, so the page
 * reloads its list.
 */
public class MsgStateReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.belvovia.bbting.action.MSG_STATE";

	private final VoiceMessageView view;

	public MsgStateReceiver(VoiceMessageView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents carrying any other action are ignored.
		if (ACTION.equals(intent.getAction())) {
			view.onMessageUpdated();
		}
	}
}
