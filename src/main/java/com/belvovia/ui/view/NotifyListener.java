/*
 * Bridges bus event 30 to its RecomHomeView by sending message 0 to the view's handler, which
 * RefreshHandler turns into a full refresh. Other codes are ignored.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class NotifyListener implements EventListener {
	final RecomHomeView owner;

	NotifyListener(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void handle(int code, Object object) {
		switch (code) {
		default:
			break;

		case 30:
			Logger.logDebug("RHV", "NOTIFY_RECOM_VIEW_FORCE_REFRESH:");
			owner.handler.sendEmptyMessage(0);
			break;
		}
	}
}
