/*
 * Connects ImageViews to the Volley loader that ImageRequestQueue.getInstance returns.
 * displayImage tags the view with its url, cancels an older waiting request for the same view,
 * starts a get with a ViewImageListener and keeps the returned container in pending while it
 * waits. When its response arrives, ViewImageListener clears the view's pending entry if it is
 * still its own, then hands the result to the caller's listener or sets the bitmap. The tag check
 * keeps a late response from overwriting a newer image.
 */
package com.belvovia.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.NetworkImageView;
import com.belvovia.config.AppConfig;
import com.belvovia.volley.cache.ImageRequestQueue;

import java.util.WeakHashMap;

/**
 * Loads images by url into ImageViews through the app's ImageRequestQueue (its memory and disk
 * caches, then the network). Call on the main thread; results arrive there too.
 */
public final class ImageLoader {
	/**
	 * Created by the first getInstance call.
	 */
	private static ImageLoader instance;

	private final LoadOrder order;
	/**
	 * The request each view is still waiting on. Views are held weakly.
	 */
	private final WeakHashMap<ImageView, ImageContainer> pending = new WeakHashMap<ImageView, ImageContainer>();

	private ImageLoader(LoadOrder order) {
		this.order = order;
	}

	public static ImageLoader getInstance() {
		// Defaults to LIFO, the only order there is.
		return getInstance(LoadOrder.LIFO);
	}

	/**
	 * The shared loader; the order only counts for the call that creates it.
	 */
	public static synchronized ImageLoader getInstance(LoadOrder order) {
		// Synchronized, so two threads cannot each create a shared instance.
		if (instance == null) {
			instance = new ImageLoader(order);
		}
		return instance;
	}

	/**
	 * A loader of its own, not the shared one.
	 */
	public static ImageLoader create(LoadOrder order) {
		// Has its own pending map, so its requests never cancel those of the shared loader for the
		// same view.
		return new ImageLoader(order);
	}

	/**
	 * Empties the memory cache; images on disk stay.
	 */
	public void clearCache() {
		ImageRequestQueue.clearCache();
	}

	/**
	 * Sets the image on the view once loaded; on failure the view keeps what it shows.
	 */
	public void loadImage(String url, ImageView view) {
		displayImage(url, view, null);
	}

	public void display(String url, ImageView view) {
		displayImage(url, view, null);
	}

	/**
	 * Tags the view with the url and loads it. Without a listener the bitmap is set on the view if
	 * the view is still tagged with this url; with one, the listener gets the result instead.
	 */
	public void displayImage(String url, ImageView view, ImageLoadListener listener) {
		// The tag is the view's latest url; results for any other url are not set on it.
		view.setTag(url);
		// A NetworkImageView clears any image it didn't load itself on layout, so it loads the
		// url itself, through the same queue.
		if (listener == null && view instanceof NetworkImageView) {
			((NetworkImageView) view).setImageUrl(url, ImageRequestQueue.getInstance(AppConfig.appContext));
			return;
		}
		// Taken out of the map whether or not it is cancelled, so the map never keeps an older
		// container for the view.
		ImageContainer previous = pending.remove(view);
		if (previous != null && order == LoadOrder.LIFO) {
			// Cancelling the earlier request stops a reused list row from loading the url it was
			// showing before.
			previous.cancelRequest();
		}
		ImageContainer container = ImageRequestQueue.getInstance(AppConfig.appContext)
				.get(url, new ViewImageListener(url, view, listener));
		// A cached image has been delivered already; only a waiting request is kept.
		if (container.getBitmap() == null) {
			pending.put(view, container);
		}
	}

	private final class ViewImageListener implements ImageListener {
		private final String url;
		private final ImageView view;
		private final ImageLoadListener listener;

		ViewImageListener(String url, ImageView view, ImageLoadListener listener) {
			this.url = url;
			this.view = view;
			this.listener = listener;
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			// Not in the cache: the request has only been queued.
			if (isImmediate && response.getBitmap() == null) {
				return;
			}
			// Only this listener's own container is removed; a newer request made for the view in
			// the meantime keeps its entry.
			if (pending.get(view) == response) {
				pending.remove(view);
			}
			deliver(response.getBitmap());
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// An error brings no container, so the entry is dropped only while the view is still
			// tagged with this url.
			if (url.equals(view.getTag())) {
				pending.remove(view);
			}
			deliver(null);
		}

		private void deliver(Bitmap bitmap) {
			// A listener receives every result, failures and superseded urls included; without a
			// listener, a failure changes nothing and a superseded url is ignored.
			if (listener != null) {
				listener.onImageLoaded(new ImageLoadResult(bitmap, url, view));
			} else if (bitmap != null && url.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
