/*
 * Pairs a creation stack trace string with a weak reference to a BitmapCache, so holding the entry
 * never keeps the cache alive.
 */
package com.garvolio.util.dmimage;

import java.lang.ref.WeakReference;

/**
 * Entry of BitmapCache.memoryCaches. The cache is held weakly so MemoryMonitor can tell a
 * collected cache from a live one; stackTrace records where the cache was created.
 */
final class CacheRef {
	final String stackTrace;
	WeakReference cacheRef;

	CacheRef(String stackTrace, BitmapCache cache) {
		this.stackTrace = stackTrace;
		this.cacheRef = new WeakReference(cache);
	}
}
