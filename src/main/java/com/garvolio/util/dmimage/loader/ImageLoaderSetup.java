/*
 * Start-up hook that creates the ImageRequestQueue singleton so it exists before the first image
 * is asked for.
 */
package com.garvolio.util.dmimage.loader;

import android.content.Context;

import com.belvovia.volley.cache.ImageRequestQueue;

/**
 * Sets the image pipeline up at start: opens the disk and memory caches and the request queue
 * that com.belvovia.util.image.ImageLoader loads through.
 */
public final class ImageLoaderSetup {

	public static void init(Context context) {
		// The application context is passed, not the given one, so an Activity handed in is not
		// the context the queue is created with.
		ImageRequestQueue.getInstance(context.getApplicationContext());
	}
}
