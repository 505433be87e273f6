/*
 * Runs on a dispatch looper thread and calls onEvent for each EventDelivery sent with what 0,
 * skipping deliveries whose receiver is null. When AppConfig.sdCardChecked is set, calls slower
 * than 100 ms are logged with the code, the duration and the receiver class. Any Throwable from a
 * receiver is caught, so the looper keeps running.
 */
package com.belvovia.event.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

final class EventDispatchHandler extends Handler {
	public EventDispatchHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((msg.what != 0) || (msg.obj == null))
			return;
		EventDelivery ed = (EventDelivery) msg.obj;
		try {
			if (ed.receiver != null) {
				long begin = System.currentTimeMillis();
				EventReceiver receiver = ed.receiver;
				int code = ed.code;
				EventReceiver target = ed.receiver;
				Object data = ed.data;
				receiver.onEvent(code, data);
				if (AppConfig.sdCardChecked) {
					long l1 = System.currentTimeMillis() - begin;
					if (l1 > 100L)
						Logger.logError("eventMg", "main thread handler message>>>" + "tag:" + ed.code
								+ "|" + l1 + "ms:" + ed.receiver.getClass().getName());
				}
			}
		} catch (Throwable e) {
			if (AppConfig.sdCardChecked)
				Logger.logError("EventMg", "execute error>>" + e.toString());
		}
	}
}
