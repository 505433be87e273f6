/*
 * Runs on the EventSender looper and turns each EventMessage into an EventItem on the posting bus.
 * arg1 equal to 1 makes a debug-only item in the prioritized queue, and any other value a plain
 * item in the event queue; a nonzero arg2 marks the item slow. It then wakes the monitor thread.
 */
package com.belvovia.event.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class EventSenderHandler extends Handler {
	public EventSenderHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		EventMessage ed = (EventMessage) msg.obj;
		if (msg.arg1 == 1) {
			EventItem ei = new EventItem(msg.what, true);
			ei.setData(ed.data);
			if (msg.arg2 == 0) {
				ei.setSlow(false);
			} else
				ei.setSlow(true);
			ed.bus.prioritizedQueue.offer(ei);
		} else {
			EventItem ei = new EventItem(msg.what, false);
			ei.setData(ed.data);
			if (msg.arg2 == 0) {
				ei.setSlow(false);
			} else
				ei.setSlow(true);
			ed.bus.eventQueue.offer(ei);
		}

		synchronized (ed.bus.monitorThread) {
			if (ed.bus.monitorThread != null)
				ed.bus.monitorThread.notifyAll();
		}
		msg.obj = null;
	}
}
