// Stand-in for Umeng feedback's push side (com.umeng.fb.push.FeedbackPush): a push payload {"feedback": "text"} is
// a developer reply, added to the default conversation for its next sync; other payloads are not feedback.
package com.umeng.fb.push;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPush {
	private static FeedbackPush instance;
	private final Context context;

	private FeedbackPush(Context context) {
		this.context = context;
	}

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns whether the message was a feedback reply. */
	public boolean dealFBMessage(FBMessage message) {
		String reply;
		try {
			reply = new JSONObject(message.custom).optString("feedback", null);
		} catch (JSONException e) {
			return false;
		}
		if (reply == null) {
			return false;
		}
		new FeedbackAgent(context).getDefaultConversation().addDevReply(reply);
		return true;
	}
}
