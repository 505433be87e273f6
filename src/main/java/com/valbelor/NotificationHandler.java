/*
 * Runs notification rebuilds on its looper thread when message 0 arrives, passing true so a loaded
 * cover triggers one more rebuild.
 */
package com.valbelor;

import android.os.Handler;
import android.os.Message;

final class NotificationHandler extends Handler {

	NotificationHandler(PlayerNotifier notifier) {
		outer = notifier;
	}

	final PlayerNotifier outer;

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			outer.updateNotification(true);
			break;
		default:
			break;
		}

	}

}
