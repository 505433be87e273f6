/*
 * Starts a thread at maximum priority that prepares a Looper and loops for its whole life. The
 * constructor blocks until run has published the looper, so getLooper returns non-null once
 * construction ends. The while loop also covers run finishing before wait is reached, and it
 * ignores interrupts.
 */
package com.belvovia.event.bus;

import android.os.Looper;

/**
 * 带Looper的后台线程，构造时等待Looper就绪
 */
public final class LooperThread implements Runnable {
	private Looper looper;

	private final Object lock = new Object();

	/**
	 * 构造函数
	 */
	public LooperThread(String name) {
		Thread t = new Thread(null, this, name);
		t.setPriority(10);
		t.start();

		synchronized (this.lock) {
			while (this.looper == null)
				try {
					this.lock.wait();
				} catch (InterruptedException e) {
				}
		}
	}

	public final Looper getLooper() {
		return this.looper;
	}

	@Override
	public final void run() {
		synchronized (this.lock) {
			Looper.prepare();
			this.looper = Looper.myLooper();

			this.lock.notifyAll();
		}
		Looper.loop();
	}
}
