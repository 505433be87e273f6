/*
 * Holds one memory-cached bitmap with its key, its request, weak references to the owning cache
 * and target view, and a reference count changed under lock. BitmapCache.cacheBitmap calls retain
 * and releaseBitmap calls release. SizedLruCache and MemoryMonitor read the count to decide
 * whether the entry may go. recycle first clears the bitmap from the view through notifyView,
 * either directly on the main thread or through a message posted to the front of the main queue.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.belvovia.config.AppConfig;
import com.garvolio.util.dmimage.loader.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内存缓存的对象
 */
public final class CacheEntry {
	Bitmap bitmap;
	String key;
	ImageRequest request;

	WeakReference ownerCache;
	WeakReference viewRef;

	public Object lock = new Object();
	private AtomicInteger refCount = new AtomicInteger();
	/**
	 * Computed once by getSize. A value of 1 from a missing bitmap is also kept, since only 0
	 * triggers recomputation.
	 */
	private int cachedSize = 0;
	private long lastAccess = System.currentTimeMillis();

	/**
	 * Captured only when AppConfig.sdCardChecked is set.
	 */
	private String stackTrace;

	public CacheEntry() {
		if (AppConfig.sdCardChecked) {
			this.stackTrace = Log.getStackTraceString(new Exception());
		}
	}

	/**
	 * 取引用计数的并发控制
	 */
	public int getRefCount() {
		synchronized (lock) {
			return refCount.get();
		}
	}

	/**
	 * The bitmap field is cleared in every case. A still-referenced entry therefore loses its
	 * bitmap without a recycle, and getBitmap returns null from then on.
	 */
	public void recycle(boolean immutedMaxSize) {
		synchronized (lock) {
			if (this.bitmap != null && bitmap != null) {
				// A true flag recycles regardless of the count. Otherwise the bitmap is recycled
				// only when the count is zero or below.
				if (immutedMaxSize) {
					notifyView(bitmap, immutedMaxSize);
					bitmap.recycle();
				} else if (refCount.get() <= 0) {
					notifyView(bitmap, immutedMaxSize);
					bitmap.recycle();
				}
			}
			this.bitmap = null;
		}
	}

	public int getSize() {
		if (this.cachedSize == 0) {
			cachedSize = BitmapCache.sizeOf(getBitmap());
		}
		return cachedSize;
	}

	public void retain() {
		synchronized (lock) {
			refCount.getAndIncrement();
		}
	}

	public void release() {
		synchronized (lock) {
			refCount.getAndDecrement();
		}
	}

	/**
	 * 将view的bitmap引用置空
	 */
	private void notifyView(Bitmap currentBitmap, boolean initialized) {
		if (viewRef != null) {
			// Views are changed only on the main thread. Other threads hand the work to
			// NotifyViewRunnable through the main handler.
			if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
				ImageView tv = (ImageView) viewRef.get();
				if (tv != null) {
					// Unless forced, the view is cleared only if it still shows this exact bitmap,
					// so a view rebound to another image keeps that image.
					if (initialized || (tv.getDrawable() instanceof BitmapDrawable
							&& ((BitmapDrawable) tv.getDrawable()).getBitmap() == currentBitmap)) {
						tv.setImageBitmap(null);
					}
				}
			} else {
				AbstractImageWork.mainHandler.postAtFrontOfQueue(new NotifyViewRunnable(this, initialized,
						currentBitmap));
			}
		}
	}

	public Bitmap getBitmap() {
		synchronized (lock) {
			// Returns null once the bitmap is cleared or recycled. A hit updates lastAccess.
			if (bitmap != null && bitmap != null && !bitmap.isRecycled()) {
				lastAccess = System.currentTimeMillis();
				return bitmap;
			}
			return null;
		}
	}
}
