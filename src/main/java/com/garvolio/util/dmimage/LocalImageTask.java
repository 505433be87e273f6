/*
 * Loader task for requests whose file WorkHandler found on disk. In the background it waits
 * briefly while the owner is paused, then reads the bitmap through the owner's cache, first for
 * the request and then for request.copy(). It applies an optional mask and stores the result back
 * in the cache. onPostExecute forwards to onCancelled, which uses resolveView to draw only into a
 * view still tagged with this request, fading in when the owner's refreshing flag is set.
 * deliverResult is the early-exit path that releases, recycles and wakes paused tasks.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.belvovia.util.StringUtil;
import com.garvolio.util.dmimage.loader.BackgroundTask;
import com.garvolio.util.dmimage.loader.ImageRequest;

import java.io.File;
import java.lang.ref.WeakReference;

final class LocalImageTask extends BackgroundTask {
	final AbstractImageWork owner;
	protected final WeakReference viewRef;
	protected ImageRequest request;
	private long loadTime;

	public LocalImageTask(
			AbstractImageWork paramAbstractImageWork,
			ImageView paramImageView, ImageRequest paramImageRequest) {
		this.owner = paramAbstractImageWork;
		this.viewRef = new WeakReference(paramImageView);
		this.request = paramImageRequest;
		// Resets the owner-wide refreshing flag, so tasks of this owner draw without the fade
		// unless it is set again before they finish.
		this.owner.refreshing = false;
	}

	private Bitmap loadInBackground(ImageRequest[] paramArrayOfImageRequest) {
		Bitmap bitmap = null;
		ImageView imageView = null;
		// On this exit the constructor's request is the one released, since the argument is only
		// read further down.
		if (this.owner.exitEarly) {
			Log.d("LocalTask", ">mExitTasksEarly");
			deliverResult(bitmap);
		} else if (isCancelled()) {
			Log.d("LocalTask", ">isCancelled");
		} else {
			int i = 0;
			if (this.owner.lock != null) {
				synchronized (this.owner.lock) {
					// wait at most three times while the work is paused
					while ((this.owner.paused) && (!isCancelled())) {
						try {
							// Up to three 200 ms waits, each cut short by notifyAll from
							// deliverResult.
							this.owner.lock.wait(200L);
							if (i > 1)
								break;
							i++;
						} catch (Exception localException1) {
							break;
						}
					}
				}
			}
			// Replaces the constructor's request only after the pause wait.
			this.request = paramArrayOfImageRequest[0];

			Bitmap bitmap1;
			// A cancelled or exiting task skips the cache and ends with null.
			if ((this.owner.cache != null) && (!isCancelled())
					&& (!this.owner.exitEarly)) {
				bitmap1 = this.owner.cache.loadBitmap(this.request);
				// On a miss the copied request is tried as a second key and masked when it hits;
				// on a first-key hit the mask is applied only when the local file exists.
				if (bitmap1 == null) {
					bitmap1 = this.owner.cache
							.loadBitmap(this.request.copy());
					if ((bitmap1 != null)
							&& (this.request.getVariant() != -1))
						bitmap1 = BitmapMasker.decodeMasked(
								this.owner.resources
										.openRawResource(this.request
												.getVariant()), bitmap1);
				} else if (new File(this.request.getLocalPath()).exists()
						&& (this.request.getVariant() != -1)) {
					bitmap1 = BitmapMasker
							.decodeMasked(this.owner.resources
									.openRawResource(this.request
											.getVariant()), bitmap1);
				}
			} else {
				bitmap1 = null;
			}

			if ((bitmap1 != null) && (this.owner.cache != null)) {
				synchronized (this.owner.cache) {
					// Checked again under the cache lock; deliverResult recycles bitmap1, so null
					// is returned.
					if (this.owner.exitEarly) {
						Log.d("LocalTask", "2>mExitTasksEarly");
						deliverResult(bitmap1);
						return bitmap;
					}
					BitmapCache cache = this.owner.cache;
					// imageView stays null if the reference is gone, and cacheBitmap receives that
					// null.
					if (this.viewRef != null)
						imageView = (ImageView) this.viewRef.get();
					cache.cacheBitmap(imageView, this.request,
							bitmap1);
				}
			}
			bitmap = bitmap1;
		}

		return bitmap;
	}

	private void deliverResult(Bitmap paramBitmap) {
		// Calls the base onPostExecute, not this class's override, so nothing is drawn.
		super.onPostExecute(paramBitmap);
		if ((this.request != null) && (this.request.getDefaultResId() != -1)) {
			this.owner.cache.releaseBitmap(this.request.getKeyOrDefault());
		}
		if (paramBitmap != null) {
			// Recycled here, so callers must not reuse the bitmap.
			paramBitmap.recycle();
		}
		synchronized (this.owner.lock) {
			// Wakes tasks paused on the owner's lock.
			this.owner.lock.notifyAll();
		}
	}

	// Returns the view only while it is still tagged with this request.
	private ImageView resolveView() {
		if (this.viewRef == null) {
			return null;
		} else {
			ImageView imageView = (ImageView) this.viewRef.get();
			if (imageView != null) {
				// The tag is read under the view's monitor, the same one onCancelled holds while
				// drawing.
				synchronized (imageView) {
					if ((this.request != null)
							&& (this.request.getDefaultResId() != -1)) {
						this.owner.cache.releaseBitmap(this.request
								.getKeyOrDefault());
					}
					Object object = imageView.getTag();
					if ((object == null) || (!object.equals(this.request))) {
						// A view now showing another request gets nothing; this request's cache
						// entry is released instead.
						this.owner.cache.releaseBitmap(this.request.getCacheKey());
						return null;
					} else {
						return imageView;
					}
				}
			} else {
				return null;
			}
		}
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		return loadInBackground((ImageRequest[]) objects);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.loadTime = System.currentTimeMillis();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		// The result is handed to onCancelled, which sets it on the view.
		onCancelled(paramObject);
	}

	@Override
	protected final void onCancelled(Object paramObject) {
		Bitmap bitmap = (Bitmap) paramObject;
		super.onCancelled(bitmap);

		ImageView view = resolveView();

		// Nothing is drawn when loading failed or the view was reused or collected.
		if ((bitmap == null) || (view == null)) {
			return ;
		}
		synchronized (view) {
			if (this.request != null) {
				try {
					if(this.request.getTarget()!=null && bitmap!=null){
						StringUtil.isBlank(request.getLocalPath());
					}
					{
						// Recycled bitmaps are skipped, since deliverResult may already have
						// recycled one.
						if ((bitmap != null) && (view != null)
								&& (view != null)
								&& (this.owner.resources != null)
								&& (bitmap != null) && (!bitmap.isRecycled())) {
							// refreshing chooses a 200 ms fade from a ColorDrawable layer over a
							// direct set.
							if (this.owner.refreshing) {
								Drawable localBitmapDrawable = new BitmapDrawable(this.owner.resources, bitmap);
								TransitionDrawable td=new TransitionDrawable( new Drawable[]{ new ColorDrawable(17170445), localBitmapDrawable });
										td.startTransition(200);
								view.setImageDrawable(td);
							} else {
								view.setImageDrawable(new BitmapDrawable(this.owner.resources, bitmap));
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
