/*
 * Holds one key and bitmap pair waiting for a background disk write.
 */
package com.belvovia.volley.cache;

import android.graphics.Bitmap;

final class ImageEntry {
	public String key;
	public Bitmap bitmap;
	final DiskBitmapCache cache;

	ImageEntry(DiskBitmapCache cache) {
		this.cache = cache;
	}

}
