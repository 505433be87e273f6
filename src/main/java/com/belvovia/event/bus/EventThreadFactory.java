/*
 * A ThreadFactory that gives each new thread a numbered name. The counter is atomic, so threads
 * created at the same time never share a number.
 */
package com.belvovia.event.bus;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the bus threads "EventBus #1", "#2" and so on.
 */
final class EventThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(final Runnable r) {
		return new Thread(r, "EventBus #" + count.getAndIncrement());
	}
}
