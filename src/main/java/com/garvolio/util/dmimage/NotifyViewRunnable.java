/*
 * Carries a CacheEntry and the bitmap it held when posted; when run, it reads the entry's weak
 * view and may clear that view's image.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Posted by CacheEntry.notifyView when it runs off the main thread: detaches the bitmap from the
 * entry's view on the main thread, before the bitmap is recycled.
 */
final class NotifyViewRunnable implements Runnable {
	final CacheEntry entry;
	final boolean initialized;
	final Bitmap currentBitmap;

	NotifyViewRunnable(CacheEntry entry, boolean initialized, Bitmap currentBitmap) {
		this.entry = entry;
		this.initialized = initialized;
		this.currentBitmap = currentBitmap;
	}

	@Override
	public final void run() {
		// The weak view is read when the runnable runs, not when it is posted, so a view collected
		// meanwhile is skipped.
		ImageView tv = (ImageView) entry.viewRef.get();
		if (tv != null) {
			// Unless forced, the view is cleared only while it still shows this bitmap.
			if (initialized || (tv.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) tv.getDrawable()).getBitmap() == currentBitmap)) {
				tv.setImageBitmap(null);
			}
		}
	}
}
