/*
 * Forwards custom push messages to the feedback module: getInstance lazily creates one shared
 * instance, and init registers a PushAgent message handler that wraps each message's custom
 * payload in an FBMessage and passes it to FeedbackPush.
 */
package com.umeng.fb.example;

import android.content.Context;

import com.umeng.fb.push.FBMessage;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class AppPush {
	private static AppPush mAppPush;
	private Context context;

	public AppPush(Context context) {
		this.context = context;

	}

	public static AppPush getInstance(Context context) {
		// The check is not synchronized, and once the instance exists, later calls return it and
		// ignore their own context argument.
		if (mAppPush == null) {
			mAppPush = new AppPush(context);
		}
		return mAppPush;
	}

	public void init() {
		mMessageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				FeedbackPush.getInstance(context).dealFBMessage(new FBMessage(msg.custom));
			}
		};
		PushAgent.getInstance(context).setMessageHandler(mMessageHandler);
	}

	public UmengMessageHandler mMessageHandler;

}
