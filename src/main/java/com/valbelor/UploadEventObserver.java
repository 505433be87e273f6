/*
 * Relays event 61 to UploadHandler as message 61, so the next upload step runs on the handler's
 * thread.
 */
package com.valbelor;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class UploadEventObserver implements EventListener {

	@Override
	public final void handle(int what, Object object) {
		Logger.logDebug("vivo", "---onNotifyObserver-0-");
		switch (what) {
		case 61:
			TrackUploader.uploadHandler.sendEmptyMessage(61);
			break;
		default:
			break;
		}
	}

}
