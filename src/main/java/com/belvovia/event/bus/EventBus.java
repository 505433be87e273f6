/*
 * Hands posted data to weakly held receivers on background looper threads. post and postDelayed
 * send an EventMessage to the static sender handler, which after the delay queues an EventItem and
 * wakes EventMonitorThread. That thread then sends each receiver registered for the code an
 * EventDelivery on the slow or quick dispatch handler. The receiver table and handlers are static
 * and shared; the queues, lock and monitor thread belong to each instance.
 */
package com.belvovia.event.bus;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

public final class EventBus {
	private static EventBus instance = null;
	BlockingQueue eventQueue = new LinkedBlockingQueue();
	BlockingQueue prioritizedQueue = new LinkedBlockingQueue();
	public boolean running = true;
	
    static Hashtable receiversByType = new Hashtable(); /**按事件类型保存接收器的弱引用列表*/
    /**
     * Each LooperThread constructor blocks until its looper exists, so loading this class waits
     * until all three threads are running.
     */
    static EventDispatchHandler slowHandler = new EventDispatchHandler(new LooperThread("SlowEventHandler").getLooper());
    static EventDispatchHandler quickHandler = new EventDispatchHandler(new LooperThread("QuickEventHandler").getLooper());
    private static EventSenderHandler sender = new EventSenderHandler(new LooperThread("EventSender").getLooper());
	Object lock = new Object();
	private static final ThreadFactory threadFactory = new EventThreadFactory();

	EventMonitorThread monitorThread = new EventMonitorThread(this);

	 /**构造*/
    public EventBus() {
        this.monitorThread.start();
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

	/**
	 * Returns true at the first reference whose referent equals receiver; cleared references never
	 * match.
	 */
	private static boolean containsReceiver(Iterator iterator, EventReceiver receiver) {
		if ((iterator != null) && (receiver != null)) {
			for (;;) {
				if (!iterator.hasNext())
					return false;
				WeakReference reference = (WeakReference) iterator.next();
				if ((reference != null) && (receiver.equals(reference.get())))
					return true;
			}
		}
		return false;
	}

	private void sendEvent(int what, Object data, int delay) {
		EventMessage ei = new EventMessage();
		ei.data = data;
		ei.bus = this;
		// arg2 carries the delay, and EventSenderHandler marks any nonzero delay as slow: post
		// always reaches the slow handler, and only postDelayed with 0 reaches the quick one.
		if (delay == 0)
			sender.sendMessage(sender.obtainMessage(what, 0, delay, ei));
		else {
			// With a delay, a new event is dropped while one of the same code is still pending, so
			// two posts of one code within 200 ms deliver only the first data.
			if (!sender.hasMessages(what))
				sender.sendMessageDelayed(sender.obtainMessage(what, 0, delay, ei), delay);
		}
	}

    /**注册事件*/
	public final void register(int what, EventReceiver receiver) {
		if (receiver == null)
			throw new RuntimeException("can't reg null Receiver!");
		// Codes become Integer keys; registering the same receiver twice for one code keeps a
		// single entry.
		Vector receivers = (Vector) receiversByType.get(what);
		if (receivers != null) {
			if (containsReceiver(receivers.iterator(), receiver)) {
				return;
			}
			receivers.add(new WeakReference(receiver));
		} else {
			receivers = new Vector();
			
			receivers.add(new WeakReference(receiver));
		}
		
		
		synchronized (this.lock) {
			receiversByType.put(what, receivers);
		}
	}

    /**发布事件*/
	public final void post(int type, Object data) {
		
		sendEvent(type, data, 200);
	}

    /** 延迟发布事件 */
	public final void postDelayed(int type, Object data, int delay) {
		sendEvent(type, data, delay);
	}

    /** 反注册事件*/
	public final void unregister(EventReceiver r) {
		if (r != null) {
			Iterator i = receiversByType.entrySet().iterator();
			synchronized (this.lock) {
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry) i.next();
					Vector v = (Vector) entry.getValue();
					if (v != null) {
						Iterator vi = v.iterator();
						while (vi.hasNext()) {
							WeakReference wr = (WeakReference) vi.next();
							EventReceiver er = (EventReceiver) wr.get();
							if (r.equals(er))
								vi.remove();
						}
					}
				}
			}
		}
	}

}
