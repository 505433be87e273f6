/*
 * Android LruCache of raw bitmaps with a 5 MB budget, sizing each by BitmapCache.sizeOf and
 * counting null as 1024.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {

	@Override
	protected int sizeOf(Object key, Object value) {
		Bitmap b = (Bitmap) value;
		return b != null ? BitmapCache.sizeOf(b) : 1024;
	}

	final BitmapCache outer;

	BitmapLruCache(BitmapCache bitmapCache) {
		super(1024 * 1024 * 5);
		this.outer = bitmapCache;
	}

}
