/*
 * Implements Volley's image cache in two tiers: an in-memory LRU of soft references to bitmaps,
 * and a DiskLruCache in the configured images directory. Both tiers use the hashed request URL as
 * the key. getBitmap checks memory first and falls back to disk, and it puts decoded disk hits
 * back into memory. putBitmap stores the bitmap in memory at once and queues a BitmapWriteTask,
 * which later compresses the bitmap to disk through writeToDisk.
 */
package com.belvovia.volley.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.util.Md5Util;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

/**
 * 对图片进行缓存的类,采用磁盘图片结合内存图片的缓存方式 软引用的图片会被GC
 */
public final class DiskBitmapCache implements ImageCache {
	/**
	 * Null when DiskLruCache.open fails. loadBitmapFromDisk then returns null. containsKey returns
	 * false, because the NullPointerException from synchronizing on null is caught.
	 */
	DiskLruCache diskCache;
	/**
	 * Values are SoftReference<Bitmap>, so the garbage collector may clear a bitmap while its
	 * entry stays in the cache. getBitmap treats such an entry as a miss.
	 */
	private LruCache memoryCache;

	/**
	 * 8192 bytes. It is the buffer size for both the decode input stream and the compress output
	 * stream.
	 */
	private static int BUFFER_SIZE = 8 * 1024;

	private static final String CACHE_DIR = AppConfig.imagesDir;

	/**
	 * These defaults stay in effect if DiskLruCache.open throws, because the constructor assigns
	 * the passed format and quality only after open succeeds.
	 */
	private Bitmap.CompressFormat compressFormat =
			Bitmap.CompressFormat.JPEG;
	private int quality = 70;

	public DiskBitmapCache(int maxSize, Bitmap.CompressFormat compressFormat,
			int quality) {
		try {
			File file = new File(CACHE_DIR);
			// App version 1 and one value per entry, so each key's bitmap lives at value index 0.
			// maxSize is a byte limit.
			diskCache = DiskLruCache.open(file, 1, 1, maxSize);
			this.compressFormat = compressFormat;
			this.quality = quality;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Built even when the disk cache failed to open, so the memory tier still works on its
		// own.
		memoryCache = new MemoryBitmapCache(this);
	}

	/**
	 * Writes the bitmap to the disk cache unless the key is already stored there.
	 */
	void writeToDisk(String key, Bitmap bitmap) {
		// This runs on the background thread, so it rechecks the key. Another write for the same
		// key may have finished after putBitmap's check.
		if (this.containsKey(key)) {
			return;
		}
		DiskLruCache.Editor editor = null;
		try {
			synchronized (this.diskCache) {
				// DiskLruCache returns null while another editor for this key is open. The method
				// then writes nothing.
				editor = this.diskCache.edit(key);
			}
			if (editor != null) {
				// Only a true result from compress leads to commit(). A false result, or an
				// IOException, leads to abort() instead.
				if (this.writeBitmapToFile(bitmap, editor)) {
					synchronized (this.diskCache) {
						this.diskCache.flush();
					}
					editor.commit();
					if (AppConfig.sdCardChecked) {
						Log.d("cache_test_DISK_", "image put on disk cache "
								+ key);
					}
				} else {
					editor.abort();
					if (AppConfig.sdCardChecked) {
						Log.d("cache_test_DISK_",
								"ERROR on: image put on disk cache " + key);
					}
				}
			}
		} catch (IOException e) {
			if (AppConfig.sdCardChecked) {
				Log.d("cache_test_DISK_", "ERROR on: image put on disk cache "
						+ key);
			}
			// An IOException thrown by abort() during this cleanup is ignored.
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (IOException ex) {
			}
		} catch (Exception e) {
			// Other exceptions only print a stack trace. This includes the NullPointerException
			// from a null diskCache.
			e.printStackTrace();
		}
	}

	private Bitmap loadBitmapFromDisk(String key) {
		if (this.diskCache == null) {
			return null;
		}
		DiskLruCache.Snapshot snapshot = null;
		try {
			synchronized (this.diskCache) {
				snapshot = this.diskCache.get(key);
			}
			if (snapshot == null) {
				return null;
			}
			Logger.logDebug("DiskL", "loadBitmapFromLocal 3:" + key);
			final InputStream in = snapshot.getInputStream(0);
			Bitmap bitmap = null;
			if (in != null) {
				BufferedInputStream buffIn = new BufferedInputStream(in,
						BUFFER_SIZE);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoded in one pass at the stored size: the bitmap was stored already scaled to
				// the size its key asks for.
				options.inSampleSize = 1;
				// decodeStream returns null for data it can't decode. A reference to that null is
				// still put in memory, and a later getBitmap reloads from disk.
				bitmap = BitmapFactory.decodeStream(buffIn, null, options);
				SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
						bitmap);

				// Disk hits are promoted to the memory tier, so the next getBitmap for this key
				// skips decoding.
				synchronized (this.memoryCache) {
					this.memoryCache.put(key, softReference);
				}
			}
			Logger.logDebug("DiskL",
					"loadBitmapFromLocal 4:" + key);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				// The snapshot is closed on every path, including after a successful decode.
				snapshot.close();
			}
		}
		// Reached only after an IOException from get or getInputStream.
		return null;
	}

	/**
	 * Opens a snapshot only to test whether the key is present, then closes it. Any exception
	 * yields false.
	 */
	final boolean containsKey(String key) {
		Logger.logDebug("DiskL", "containsKey:" + key);
		DiskLruCache.Snapshot snapshot = null;
		try {
			synchronized (this.diskCache) {
				snapshot = this.diskCache.get(key);
			}
			return snapshot != null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
		return false;
	}

	/**
	 * Compresses into value 0 with the configured format and quality. The stream is closed even if
	 * compress throws, and compress's result decides whether writeToDisk commits or aborts.
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, DiskLruCache.Editor editor)
			throws IOException {
		Logger.logDebug("DiskL", "writeBitmapToFile:");
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(editor.newOutputStream(0), BUFFER_SIZE);
			return bitmap.compress(this.compressFormat, this.quality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	@Override
	public final Bitmap getBitmap(String url) {
		Logger.logDebug("DiskL", "getBitmap:" + url);
		// putBitmap hashes the URL the same way, so a put and a later get for one URL use the same
		// key in both tiers.
		String hashedKey = Md5Util.md5Hex(url.getBytes());
		Logger.logDebug("DiskL",
				"getBitmap:" + hashedKey);
		SoftReference<Bitmap> softReference = null;
		synchronized (this.memoryCache) {
			softReference = (SoftReference<Bitmap>) this.memoryCache
					.get(hashedKey);
		}
		Bitmap bitmap = null;
		// There is no memory entry, so the bitmap is loaded from disk, which also refills memory
		// on a hit.
		if (softReference == null) {
			bitmap = this.loadBitmapFromDisk(hashedKey);
		} else {
			bitmap = softReference.get();
			// The referent was collected. The stale entry is removed before reloading, so the disk
			// load puts a fresh reference.
			if (bitmap == null) {
				synchronized (this.memoryCache) {
					this.memoryCache.remove(hashedKey);
				}
				bitmap = this.loadBitmapFromDisk(hashedKey);
			} else {
				Logger.logDebug("DiskL",
						"getBitmap null and net get:" + hashedKey);
			}
		}
		return bitmap;
	}

	public final void clearMemoryCache() {
		try {
			if (this.memoryCache != null) {
				synchronized (this.memoryCache) {
					this.memoryCache.evictAll();
				}
				// Requests a collection after the soft references are dropped. Any Throwable from
				// this block is ignored.
				System.gc();
			}
		} catch (Throwable e) {
		}
	}


	@Override
	public final void putBitmap(String paramString, Bitmap paramBitmap) {
		String hashedKey = Md5Util.md5Hex(paramString.getBytes());
		Logger.logDebug("DiskL",
				"putBitmap:" + hashedKey);
		try {
			SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
					paramBitmap);
			synchronized (this.memoryCache) {
				this.memoryCache.put(hashedKey, softReference);
			}
			// Only the presence check runs on the calling thread, and the write runs later in the
			// task. Until then, a getBitmap for this URL is served from memory while the soft
			// reference holds.
			if (!this.containsKey(hashedKey) && paramBitmap != null) {
				ImageEntry entry = new ImageEntry(this);
				entry.key = hashedKey;
				entry.bitmap = paramBitmap;
				BitmapWriteTask task = new BitmapWriteTask(this);
				task.execute(new ImageEntry[]{entry});
			}
		} catch (Exception e) {
		}
	}

}
