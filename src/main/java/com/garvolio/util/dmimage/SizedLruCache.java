/*
 * Memory LRU of CacheEntry objects for BitmapCache, sized by each entry's byte count. Whenever
 * LruCacheBase asks shouldRetain, entries with a positive reference count are kept, on top of the
 * base rule. Entries the base evicts are recycled, with the immutedMaxSize flag passed through.
 */
package com.garvolio.util.dmimage;

import com.garvolio.util.dmimage.loader.LruCacheBase;

final class SizedLruCache extends LruCacheBase {

	private boolean isPinned(String key, CacheEntry value) {
		boolean retain = super.shouldRetain(key, value);

		if (value != null) {
			synchronized (value.lock) {
				if (value.getRefCount() > 0) {
					retain = true;
				}
			}
		}

		return retain;
	}

	@Override
	protected int sizeOf(Object value) {
		CacheEntry entry = (CacheEntry) value;
		return entry != null ? entry.getSize() : 1;
	}

	@Override
	protected void entryRemoved(boolean evicted, Object oldValue,
			boolean immutedMaxSize) {
		CacheEntry entry = (CacheEntry) oldValue;
		if (evicted && entry != null) {
			// Only evictions recycle here. MemoryMonitor recycles the entries it removes itself.
			entry.recycle(immutedMaxSize);
		}
	}

	@Override
	protected boolean shouldRetain(Object key, Object oldValue) {
		String keyString = (String) key;
		CacheEntry value = (CacheEntry) oldValue;
		return isPinned(keyString, value);
	}

	final BitmapCache outer;

	SizedLruCache(BitmapCache bitmapCache, int i, int j) {
		super(i, j);
		this.outer = bitmapCache;
	}
}
