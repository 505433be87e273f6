package com.umeng.fb.example;

import android.content.Context;

import com.umeng.fb.push.FBMessage;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.a.a_2;
import com.umeng.message.i;
import com.umeng.message.p;

public class AppPush {
	private static AppPush mAppPush;
	private Context context;

	public AppPush(Context context) {
		this.context = context;

	}

	/**
	 * Only the first call's context is stored; contexts passed on later calls are ignored.
	 */
	public static AppPush getInstance(Context context) {
		if (mAppPush == null) {
			mAppPush = new AppPush(context);
		}
		return mAppPush;
	}

	public void init() {
		// Each custom message is wrapped in an FBMessage and handed to FeedbackPush.
		mMessageHandler = new p() {
			@Override
			public void dealWithCustomMessage(final Context context, final a_2 msg) {
				FeedbackPush.getInstance(context).dealFBMessage(new FBMessage(msg.l));
			}
		};
		i.a(context).a(mMessageHandler);
	}

	public p mMessageHandler;

}
