package com.garvolio.util.dmimage;

import android.graphics.Bitmap;

final class BitmapLruCache extends android.support.v4.b.f {

	@Override
	protected int c(Object value) {
		Bitmap b = (Bitmap) value;
		return b != null ? BitmapCache.sizeOf(b) : 1024;
	}

	final BitmapCache outer;

	/**
	 * Capacity 5,242,880; null values count as 1024.
	 */
	BitmapLruCache(BitmapCache bitmapCache) {
		super(1024 * 1024 * 5);
		this.outer = bitmapCache;
	}

}
