/*
 * Drains the bus's two queues and fans each event out to the receivers registered for its code.
 * The plain queue is checked first, so the prioritized queue is served only while the plain one is
 * empty. Each delivery goes to the slow or quick handler according to isSlow. When both queues are
 * empty the thread waits on itself until EventSenderHandler calls notifyAll; it stops on interrupt
 * or when running is false.
 */
package com.belvovia.event.bus;

import com.belvovia.config.AppConfig;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

final class EventMonitorThread extends Thread {
	final EventBus bus;

	/**
	 * 构造函数
	 */
	public EventMonitorThread(EventBus bus) {
		super("EventMonitor");
		this.bus = bus;
	}

	@Override
	public final void run() {
		while (this.bus.running) {
			try {
				if ((this.bus.eventQueue != null) && (this.bus.eventQueue.size() > 0)) {
					boolean bReady = AppConfig.dirsReady;

					boolean lReady = AppConfig.logEnabled;

					// The plain queue is drained when dirsReady is false or logEnabled is true;
					// otherwise the thread checks again after 100 ms.
					if ((!bReady) || (lReady)) {
						while (!this.bus.eventQueue.isEmpty()) {
							EventData event = (EventData) this.bus.eventQueue.poll();
							int code = event.getCode();

							Vector receivers = (Vector) EventBus.receiversByType.get(code);

							if (receivers != null) {
								synchronized (this.bus.lock) {
									receivers.size();
									Iterator iterator = receivers.iterator();
									while (iterator.hasNext()) {
										WeakReference reference = (WeakReference) iterator.next();
										if (event.isSlow()) {
											EventBus.slowHandler.sendMessage(EventBus.slowHandler.obtainMessage(0,
													new EventDelivery((EventReceiver) reference.get(), event.getData(), code)));
										} else
											EventBus.quickHandler.sendMessage(EventBus.quickHandler.obtainMessage(0,
													new EventDelivery((EventReceiver) reference.get(), event.getData(), code)));

										// The delivery is sent before this check, so a cleared
										// reference still yields one delivery with a null
										// receiver, which EventDispatchHandler skips.
										if (reference.get() == null) {
											iterator.remove();
										}
									}
								}
							}
						}
					} else
						try {
							Thread.sleep(100L);
						} catch (Exception e) {
						}
				} else if ((this.bus.prioritizedQueue != null) && (this.bus.prioritizedQueue.size() > 0)) {
					boolean bReady = AppConfig.dirsReady;
					boolean lReady = AppConfig.logEnabled;
					// Prioritized events wait until both flags are set, rechecking every 200 ms.
					if (bReady && lReady) {
						while (!this.bus.prioritizedQueue.isEmpty()) {
							EventData event = (EventData) this.bus.prioritizedQueue.poll();
							int code = event.getCode();

							if ((event.isDebugOnly()) && (!AppConfig.dirsReady)) {
								continue;
							}
							Vector receivers = (Vector) EventBus.receiversByType.get(code);
							if (receivers != null) {
								synchronized (this.bus.lock) {
									Iterator iterator = receivers.iterator();
									while (iterator.hasNext()) {
										WeakReference reference = (WeakReference) iterator.next();
										if (event.isSlow()) {
											EventBus.slowHandler.obtainMessage(0,
													new EventDelivery((EventReceiver) reference.get(), event.getData(), code)).sendToTarget();
										} else
											EventBus.quickHandler.obtainMessage(0,
													new EventDelivery((EventReceiver) reference.get(), event.getData(), code)).sendToTarget();
										if (reference.get() == null) {
											iterator.remove();
										}
									}
								}
							}
						}
					} else {
						try {
							synchronized (this) {
								wait(200L);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}

				} else {
					try {
						synchronized (this) {
							// Rechecking under this monitor cannot miss a wakeup, because the
							// sender must take the same monitor to call notifyAll after its offer.
							if (((this.bus.eventQueue == null) || (this.bus.eventQueue.size() == 0))
									&& ((this.bus.prioritizedQueue == null) || (this.bus.prioritizedQueue.size() == 0))) {
								wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			} catch (Throwable e) {
				// Catching everything here keeps the loop alive after one failed event.
				e.printStackTrace();
			}
		}
	}
}
