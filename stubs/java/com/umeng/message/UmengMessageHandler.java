// Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler): a message with a custom
// payload goes to dealWithCustomMessage.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengMessageHandler {
	public void handleMessage(Context context, UMessage msg) {
		if (msg.custom != null) {
			dealWithCustomMessage(context, msg);
		}
	}

	public abstract void dealWithCustomMessage(Context context, UMessage msg);
}
