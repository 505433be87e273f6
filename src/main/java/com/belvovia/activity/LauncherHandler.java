/*
 * Handler for LauncherActivity's startup messages. Message 1 starts pre-registration on a new
 * thread; messages 2 and 3 both call showNextScreen.
 */
package com.belvovia.activity;

import android.os.Handler;
import android.os.Message;

final class LauncherHandler extends Handler {
	final LauncherActivity activity;

	LauncherHandler(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				new Thread(new StartupRunnable(this)).start();
				break;
			case 2:
				this.activity.showNextScreen();//服务器配置得到之后
				break;
			case 3:
				this.activity.showNextScreen();//服务器网络错误
		}
	}
}
