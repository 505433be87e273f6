/*
 * Caches decoded bitmaps for image requests and decodes local image files. Each instance registers
 * itself in the static memoryCaches table so the shared MemoryMonitor thread can sweep it. Entries
 * live in a SizedLruCache of CacheEntry objects: cacheBitmap raises an entry's reference count and
 * releaseBitmap lowers it, and the sweep recycles only entries whose count is zero or below.
 * loadBitmap reads files under cacheDir, refreshes their modification time, and wakes the single
 * DiskCacheMonitor that trims that directory.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.belvovia.config.AppConfig;
import com.belvovia.util.DeviceInfoUtil;
import com.belvovia.util.MemorySnapshot;
import com.belvovia.util.StringUtil;
import com.garvolio.util.dmimage.gif.GifDecoder;
import com.garvolio.util.dmimage.loader.BitmapDecoder;
import com.garvolio.util.dmimage.loader.ImageRequest;
import com.garvolio.util.dmimage.loader.LruCacheBase;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

public final class BitmapCache {
	private static int counter = 0;

	private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

	/**
	 * Maps each instance's hashCode to a CacheRef. MemoryMonitor iterates it under this table's
	 * lock and drops registrations whose referent is gone.
	 */
	public static Hashtable  memoryCaches  = new Hashtable();

	/**
	 * Keeps its 999 MB starting value until MemoryMonitor overwrites it after each sweep with the
	 * summed getCacheSize of every registered cache. The shown code reads it only in log output.
	 */
	public static long cacheSize = 1024l * 1024l * 999l;

	public static MemoryMonitor memoryMonitor;

	public static final String cacheDir = AppConfig.imagesDir.concat("/");

	/**
	 * One monitor thread is shared by all instances and watches only cacheDir. loadBitmap starts
	 * it lazily.
	 */
	private static DiskCacheMonitor diskMonitor = new DiskCacheMonitor();
	static {
		diskMonitor.setDirectories(new String[]{cacheDir});
	}
	/**
	 * Starts true so the monitor scans on its first wake-up. loadBitmap sets it again on later
	 * loads, and the monitor clears it.
	 */
	static boolean diskCheckPending = true;
	/**
	 * DiskCacheMonitor keeps looping only while this stays true.
	 */
	static boolean monitorRunning = true;

	@SuppressWarnings("unchecked")
	private BitmapCache(byte marker) {
		initCache();
		ensureCacheDir();
		synchronized (memoryCaches) {
			// The creation stack trace is stored with the instance, keyed by its hash code.
			memoryCaches.put(hashCode(), new CacheRef(Log.getStackTraceString(new Exception()), this));
		}
		// The memory monitor is started at most once across all instances. The check runs under
		// the memoryCaches lock, and only when AppConfig.sdCardChecked is set.
		if (AppConfig.sdCardChecked) {
			synchronized (memoryCaches) {
				if (memoryMonitor == null) {
					memoryMonitor = new MemoryMonitor();
					memoryMonitor.start();
				}
			}
		}
	}

	/**
	 * The modification time is the key DiskCacheMonitor sorts files by before it deletes from the
	 * end of that order.
	 */
	private static void touchFile(String path) {
		if (StringUtil.isBlank(path)) return;
		File f = new File(path);
		f.setLastModified(System.currentTimeMillis());
	}

	/**
	 * Memory mode builds the SizedLruCache only once. The other branch replaces diskCache with a
	 * fresh BitmapLruCache on every call.
	 */
	private void initCache() {
		if (useMemoryCache) {
			if (memoryCache == null) {
				MemorySnapshot m = DeviceInfoUtil.getMemorySnapshot();
				// Budget example: maxMemory of 192 MB with lowMemory false gives 12.8 MB.
				// lowMemory true with 6 MB free gives 3 MB, which the HoneycombMr1 floor below
				// raises to 5 MB; older platforms get only the 921,600-byte floor.
				long cacheSize = m.lowMemory? m.freeMemory / 2 : m.maxMemory / 15;
				if (cacheSize <= 0) {
					cacheSize =  1024*1024*5;
				}
				if (cacheSize > 0) {
					if (DeviceInfoUtil.isHoneycombMr1OrNewer()) {
						if (cacheSize < 5*1024*1024) {
							cacheSize = 5*1024*1024;
						}
					}
					if (cacheSize < 3*1024*300) {
						cacheSize = 3*1024*300;
					}
				} else {
					cacheSize = 1024*1024*5;
				}
				if (DeviceInfoUtil.isHoneycombMr1OrNewer()) {
					// Both platform branches pass the budget and twice the budget. LruCacheBase
					// decides what the second limit means.
					memoryCache = new SizedLruCache(this, (int) cacheSize, (int) (cacheSize * 2));
				} else {
					memoryCache = new SizedLruCache(this, (int) cacheSize, (int) (cacheSize * 2));
				}
			}
		} else {
			diskCache = new BitmapLruCache(this);
		}
	}

	private static void ensureCacheDir() {
		File f = new File(cacheDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	LruCacheBase memoryCache;
	private LruCache diskCache;

	/**
	 * Returns the byte count, e.g. 40,000 for a 100×100 ARGB_8888 image. Null or recycled bitmaps
	 * give 1, so a size is never zero.
	 */
	public static int sizeOf(Bitmap b) {
		return b != null && !b.isRecycled()? (DeviceInfoUtil.isHoneycombMr1OrNewer() ? b.getByteCount() : b.getRowBytes()
				* b.getHeight()) : 1;
	}

	/**
	 * Eviction runs under the cache's own lock, the same monitor that getBitmap, cacheBitmap and
	 * MemoryMonitor take. Failures are printed and swallowed.
	 */
	public final void clearMemory() {
		try {
			if (memoryCache != null) {
				synchronized (memoryCache) {
					memoryCache.evictAll();
				}

				if (AppConfig.sdCardChecked)
				Log.e("monitor", "clearMemoryCache>>>" + this + ">>after>>" + memoryCache.entryCount());
			}
			if (diskCache != null) {
				diskCache.evictAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getCacheSize() {
		return memoryCache != null? memoryCache.currentSize() : 0;
	}

	/**
	 * Instance field initializers run before the constructor body, so initCache already sees true
	 * even though the field is declared below it.
	 */
	private boolean useMemoryCache = true;

	public BitmapCache() {
		this((byte) 0);
	}

	/**
	 * 从本地加载图, 是当前图或者大图
	 */
	public final Bitmap loadBitmap(ImageRequest request) {
		if (!new File(request.getImageUri()).getParentFile().exists()) {
			ensureCacheDir();
		}
		Bitmap b = null;
		try {
			if (new File(request.getImageUri()).exists()) {
				// Ten header bytes are enough for the signature checks below. A shorter file or a
				// failed read leaves trailing zeros, which match no signature and fall to the
				// default decode.
				byte[] imageByte = new byte[10];
				try {
					FileInputStream fis = new FileInputStream(new File(request.getImageUri()));
					fis.read(imageByte);
					fis.close();
					touchFile(request.getImageUri());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// 启动磁盘监测清理磁盘线程
					if (diskMonitor != null) {
						// Thread.start can run only once per thread object. If the monitor has
						// already ended, start throws and the Throwable catch below absorbs it.
						if (!diskMonitor.isAlive()) {
							diskMonitor.start();
						} else {
							diskCheckPending = true;
						}
					}
				} catch (Throwable th) {
					th.printStackTrace();
				}
				// gif
				if (imageByte[0] == 71 && imageByte[1] == 73 && imageByte[2] == 70) {
					FileInputStream fis = new FileInputStream(new File(request.getImageUri()));
					byte[] bytes = new byte[fis.available()];
					fis.read(bytes);
					fis.close();
					GifDecoder gd = new GifDecoder(bytes, new GifListenerNoop(this));
					gd.decode();
					b = gd.getFrame(0).bitmap;
				} else if (imageByte[1] == 80 && imageByte[2] == 78 // png
						&& imageByte[3] == 71 || (imageByte[6] == 74 && imageByte[7] == 70 && imageByte[8] == 73 && imageByte[9] == 70)) { // jpeg
					b = BitmapDecoder.decodeFile(request.getImageUri(), request.getWidth(), request.getHeight());
				} else {
					b = BitmapDecoder.decodeFile(request.getImageUri(), request.getWidth(), request.getHeight());
				}
			}

			if (b != null) {
				return b;
			}

			// 当前路径没有可用的图时，尝试其他候选路径的本地图
			for (ImageRequest imageRequest : ImageRequest.newList()) {
				if (new File(imageRequest.getImageUri()).exists()) {
					b = BitmapDecoder.decodeFile(imageRequest.getImageUri(), request.getWidth(), request.getHeight());
					Log.d("cache", "getLocal > big>" + b + ">>" + (imageRequest.getImageUri()));
					if (b != null) {
						touchFile(imageRequest.getImageUri());
						return b;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			// Whenever nothing decoded, including after an exception or error, the file at the
			// requested URI is deleted.
			if (b == null) {
				new File(request.getImageUri()).delete();
			}
		}
		return null;
	}

	/**
	 * 从cache拿bitmap
	 */
	public final Bitmap getBitmap(String url) {
		Bitmap result = null;
		if (useMemoryCache) {
			if (memoryCache == null) {
				initCache();
			}
			// Checked again inside the lock. A hit refreshes recency but does not retain the
			// entry.
			synchronized (memoryCache) {
				if (memoryCache == null) {
					initCache();
				}
				CacheEntry entry = memoryCache != null ? (CacheEntry) memoryCache.get(url) : null;
				if (entry != null) {
					// An entry whose bitmap was cleared or recycled returns null but stays in the
					// cache.
					if (entry.getBitmap() == null) {
						result = null;
					} else {
						memoryCache.touch(url);
						result = entry.getBitmap();
					}
				}
			}
		} else {
			if (diskCache == null) {
				initCache();
			}
			result = (Bitmap) diskCache.get(url);
		}
		return result;
	}

	/**
	 * 缓存bitmap大图和小图，useMemoryCache标志决定
	 */
	public final void cacheBitmap(ImageView v, ImageRequest request, Bitmap bitmap) {
		if (request == null) return;
		// sizeOf returns 1 for null or recycled bitmaps, so the size test also rejects them.
		if (bitmap == null || ((sizeOf(bitmap) <= 1) || bitmap.isRecycled())) { return; }
		if (useMemoryCache) {
			if (memoryCache != null) {
				try {
					synchronized (memoryCache) {
						CacheEntry entry = (CacheEntry) memoryCache.get(request.getCacheKey());
						// A new entry starts with a count of 1 and weak references to this cache
						// and the view. If the key already exists, the passed bitmap is not
						// stored; the existing entry is retained again and touched instead.
						if (entry == null) {
							entry = new CacheEntry();
							entry.bitmap = bitmap;

							entry.key = request.getCacheKey();
							entry.request = request;

							entry.ownerCache = new WeakReference<BitmapCache>(this);
							entry.viewRef = new WeakReference<ImageView>(v);
							entry.retain();

							memoryCache.put(request.getCacheKey(), entry);
						} else {
							entry.retain();
							memoryCache.touch(request.getCacheKey());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (diskCache != null) {
				if (diskCache.get(request.getCacheKey()) == null) {
					diskCache.put(request.getCacheKey(), bitmap);
				}
			}
		}
	}

	/**
	 * Each call lowers the entry's count by one. At zero, SizedLruCache no longer pins the entry
	 * and MemoryMonitor may remove and recycle it.
	 */
	public final void releaseBitmap(String url) {
		synchronized (memoryCache) {
			if (memoryCache != null && !StringUtil.isBlank(url)) {
				CacheEntry entry = (CacheEntry) memoryCache.get(url);
				if (entry != null) {
					entry.release();
				}
			}
		}
	}
}
