/*
 * Handler for RecomHomeView that runs a full refresh on message 0, as sent by NotifyListener.
 * Every message then also reaches the base handler.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final RecomHomeView owner;

	RefreshHandler(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			break;
		case 0:
			owner.refresh();
			break;
		}

		super.handleMessage(paramMessage);
	}
}
