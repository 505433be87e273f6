/*
 * Thread that every 15 seconds sweeps all registered BitmapCache instances for bitmaps no one
 * holds. It skips a round while the app is in the foreground and used heap stays under 80% of the
 * maximum. Otherwise it drops dead registrations and removes and recycles each entry whose
 * reference count is zero or below. It then stores the summed cache sizes in
 * BitmapCache.cacheSize. Locks are taken in this order: memoryCaches, then the cache's
 * memoryCache, then the entry's lock.
 */
package com.garvolio.util.dmimage;

import android.util.Log;

import com.belvovia.config.AppConfig;
import com.belvovia.util.StorageUtil;

import java.util.Iterator;
import java.util.Map;

public final class MemoryMonitor extends Thread {

	@Override
	public final void run() {
		while (true) {
			try {
				// An interrupt is only printed, and the loop never exits.
				sleep(15 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			long free = Runtime.getRuntime().freeMemory();
			long max = Runtime.getRuntime().maxMemory();
			long total = Runtime.getRuntime().totalMemory();
			// rf is the heap still obtainable. Example: max 256 MB, total 200 MB and free 50 MB
			// give rf 106 MB and used 150 MB. That is below the 204.8 MB threshold, so a
			// foreground round is skipped.
			long rf = max - total + free;
			long used = total - free;

			// 应用在前台且已用内存未到最大内存的80%时，本轮不清理
			if (StorageUtil.isAppInForeground() && !(used >= max * 0.8)) {
				continue;
			}
			if (AppConfig.sdCardChecked)
				Log.e("monitor", "totalSize>=realFree*0.8 ==" + (BitmapCache.cacheSize >= rf * 0.8) + " cachesize:"
						+ BitmapCache.cacheSize + " free:" + free + " max:" + max + " total:" + total + " rf:" + rf
						+ " used:" + used);
			if (AppConfig.sdCardChecked)
				Log.e("monitor", "used>=max*0.8 ==" + (used >= max * 0.8));
			synchronized (BitmapCache.memoryCaches) {
				Iterator it = BitmapCache.memoryCaches.entrySet().iterator();
				long currentSize = 0;
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					if (((CacheRef) entry.getValue()).cacheRef == null
							|| ((CacheRef) entry.getValue()).cacheRef.get() == null) {
						it.remove();
						continue;
					}
					BitmapCache cacheItem = (BitmapCache) ((CacheRef) entry.getValue()).cacheRef.get();
					if (cacheItem.memoryCache != null && !cacheItem.memoryCache.isEmpty()) {
						// The size is added before entries are removed, so the stored total
						// describes the cache before this sweep.
						currentSize += cacheItem.getCacheSize();
						synchronized (cacheItem.memoryCache) {
							if (cacheItem.memoryCache.entryCount() > 0) {
								Iterator it2 = cacheItem.memoryCache.snapshot().entrySet().iterator();
								while (it2.hasNext()) {
									// 将此对象的缓存在引用为null的时候，立刻清除
									Map.Entry entry2 = (Map.Entry) it2.next();
									synchronized (((CacheEntry) entry2.getValue()).lock) {
										// Held under the entry lock so the count cannot change
										// between this check and recycle(false), whose own
										// zero-count test then passes.
										if (((CacheEntry) entry2.getValue()).getRefCount() <= 0) {
											cacheItem.memoryCache.remove(entry2.getKey());
											if (entry2.getValue() != null) {
												((CacheEntry) entry2.getValue()).recycle(false);
											}
										}
									}
								}
							}
						}
					}
				}
				BitmapCache.cacheSize = currentSize;
			}
		}
	}
}
