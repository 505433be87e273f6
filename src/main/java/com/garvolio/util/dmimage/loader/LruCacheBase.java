/*
 * Wraps an access-ordered LinkedHashMap, so iteration runs from least to most recently used, and
 * keeps size as the sum of sizeOf over the entries. put adds first and trims afterwards, so an
 * insert can evict older entries, even ones shouldRetain keeps once hardMaxSize is passed.
 * Subclasses override sizeOf, entryRemoved and shouldRetain; sizeOf must give the same number for
 * a value every time, or size stops matching the entries.
 */
package com.garvolio.util.dmimage.loader;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache with two limits. Above maxSize, the oldest entries that
 * shouldRetain lets go are evicted; above hardMaxSize, the oldest entries are evicted whatever
 * shouldRetain says, and entryRemoved is told so through immutedMaxSize. Methods lock on the
 * cache itself.
 */
public abstract class LruCacheBase {
	/**
	 * accessOrder true: each get moves the entry to the end, which is why get and touch count as
	 * use.
	 */
	private final LinkedHashMap map = new LinkedHashMap(0, 0.75f, true);
	private final int maxSize;
	private final int hardMaxSize;
	/**
	 * Sum of sizeOf; with the default sizeOf of 1 it equals the entry count.
	 */
	private int size;

	public LruCacheBase(final int maxSize, final int hardMaxSize) {
		this.maxSize = maxSize;
		this.hardMaxSize = hardMaxSize;
	}

	/**
	 * A hit also makes the entry the most recently used.
	 */
	public final synchronized Object get(final String key) {
		return map.get(key);
	}

	/**
	 * Replaces any previous value, which is reported to entryRemoved as not evicted.
	 */
	public final synchronized Object put(final String key, final Object value) {
		// Added before the map put so the new value counts when trimming; a replaced value is
		// subtracted again.
		size += sizeOf(value);
		final Object previous = map.put(key, value);
		if (previous != null) {
			size -= sizeOf(previous);
			entryRemoved(false, previous, false);
		}
		trimToSize();
		return previous;
	}

	/**
	 * Drops the entry, which is reported to entryRemoved as not evicted.
	 */
	public final synchronized Object remove(final Object key) {
		final Object previous = map.remove(key);
		if (previous != null) {
			size -= sizeOf(previous);
			entryRemoved(false, previous, false);
		}
		return previous;
	}

	/**
	 * Marks the key as used without returning it; a missing key changes nothing.
	 */
	public final synchronized void touch(final String key) {
		map.get(key);
	}

	/**
	 * Evicts every entry; shouldRetain is not asked.
	 */
	public final synchronized void evictAll() {
		final Iterator it = map.values().iterator();
		while (it.hasNext()) {
			final Object value = it.next();
			it.remove();
			size -= sizeOf(value);
			entryRemoved(true, value, false);
		}
		// The map is now empty, so the total is set to 0 outright.
		size = 0;
	}

	public final synchronized int entryCount() {
		return map.size();
	}

	public final synchronized int currentSize() {
		return size;
	}

	public final synchronized boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * A copy of the entries, least recently used first.
	 */
	public final synchronized Map snapshot() {
		return new LinkedHashMap(map);
	}

	private void trimToSize() {
		Iterator it = map.entrySet().iterator();
		// First pass skips retained entries: with maxSize 2, hardMaxSize 3, sizes of 1 and every
		// entry retained, a fourth put leaves size 4 and falls through to the second pass.
		while (size > maxSize && it.hasNext()) {
			final Map.Entry entry = (Map.Entry) it.next();
			if (shouldRetain(entry.getKey(), entry.getValue())) {
				continue;
			}
			it.remove();
			size -= sizeOf(entry.getValue());
			entryRemoved(true, entry.getValue(), false);
		}
		it = map.entrySet().iterator();
		// Restarts from the oldest and evicts without asking shouldRetain until size is at most
		// hardMaxSize; in the example above the oldest entry goes, size drops to 3 and
		// immutedMaxSize is true.
		while (size > hardMaxSize && it.hasNext()) {
			final Map.Entry entry = (Map.Entry) it.next();
			it.remove();
			size -= sizeOf(entry.getValue());
			entryRemoved(true, entry.getValue(), true);
		}
	}

	protected int sizeOf(final Object value) {
		// The default counts each entry as 1, making maxSize an entry limit.
		return 1;
	}

	protected void entryRemoved(final boolean evicted, final Object oldValue, final boolean immutedMaxSize) {
	}

	protected boolean shouldRetain(final Object key, final Object oldValue) {
		// The default keeps nothing, so the first pass alone holds the cache at maxSize.
		return false;
	}
}
