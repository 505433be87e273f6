// Stand-in for Umeng push's client (com.umeng.message.PushAgent): holds the app's message handler, which the push
// channel hands each arriving message to.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private UmengMessageHandler messageHandler;

	/**
	 * Context unused here; Umeng's PushAgent is built from it.
	 */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}
}
