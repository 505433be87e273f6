/*
 * Network-path loader task that WorkHandler starts when no local file exists for a request. In the
 * background it waits briefly while the owner is paused and looks the request up in the owner's
 * cache. On a miss it decodes through the owner with up to three attempts, applies an optional
 * mask, and stores the result in the cache. onPostExecute forwards to onCancelled, which draws
 * only into a view still tagged with this request. deliverResult is the early-exit path: it
 * releases cache entries, recycles the bitmap and wakes paused tasks.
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
import com.garvolio.util.dmimage.loader.ImageRequest;
import com.garvolio.util.dmimage.loader.ImageTaskBase;

import java.lang.ref.WeakReference;

final class ImageWorkTask extends ImageTaskBase
{
  final AbstractImageWork owner;
  /**
   * Held weakly, so the view can be collected while the task runs; each use checks get() for null.
   */
  protected final WeakReference viewRef;
  protected ImageRequest request;
  protected AbstractImageWork work;
  /**
   * Chooses the fade in onCancelled; this class only assigns it false.
   */
  protected boolean fromCache = false;

  public ImageWorkTask(AbstractImageWork paramAbstractImageWork, ImageView paramImageView, ImageRequest paramImageRequest)
  {
    this.owner = paramAbstractImageWork;
    this.viewRef = new WeakReference(paramImageView);
    this.request = paramImageRequest;
    this.work = paramAbstractImageWork;
  }

  private Bitmap decodeInBackground(ImageRequest[] paramArrayOfImageRequest) {
    // The executed argument replaces the request given to the constructor.
    this.request = paramArrayOfImageRequest[0];
    ImageView localViewRef = null;
    Bitmap localBitmap = null;
    ImageRequest localUrl = this.request;

    if (this.request == null) {
      Log.d("ImageWork", "param = null");
      deliverResult(localBitmap);
    }
    else if (this.owner.exitEarly) {
      Log.d("ImageWork", "mExitTasksEarly");
      deliverResult(localBitmap);
    }
    else if (isCancelled()) {
      Log.d("ImageWork", "isCancelled");

    }
    else
    {
      int i = 0;
      if (this.owner.lock != null) {
        synchronized (this.owner.lock) {
          // wait at most three times while the work is paused
          while ((this.owner.paused) && (!isCancelled())) {
            try {
              // Each wait lasts up to 200 ms and ends early on notifyAll from deliverResult, so a
              // paused owner delays the decode by about 600 ms at most.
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
      if (this.owner.cache != null)
      {
        // A cache hit skips decoding and masking.
        Bitmap decoded = this.owner.cache.loadBitmap(localUrl);
        if (decoded == null)
        {
          decoded = this.owner.decodeImage(localUrl);
          if (decoded == null) {
            // Each failed attempt records the current local path in the shared pendingUrls set
            // before the request re-resolves its path for the next attempt.
            AbstractImageWork.pendingUrls.add(localUrl.getLocalPath());
            localUrl.resolveFilePath();
            decoded = this.owner.decodeImage(localUrl);

            if (decoded == null) {
              AbstractImageWork.pendingUrls.add(localUrl.getLocalPath());
              localUrl.resolveAlternatePath();
              decoded = this.owner.decodeImage(localUrl);
              if (decoded == null)
                AbstractImageWork.pendingUrls.add(localUrl.getLocalPath());
            }
          }
          // A variant other than -1 is a raw resource id whose image serves as the alpha mask.
          if ((decoded != null) && (localUrl.getVariant() != -1)) {
            if (this.owner.resources == null) {
              // Without resources the mask cannot be opened, so null is returned and nothing is
              // cached.
              return localBitmap;
            }
            // decodeMasked returns a new masked bitmap, or null if decoding or masking fails.
            decoded = BitmapMasker.decodeMasked(this.owner.resources.openRawResource(localUrl.getVariant()), decoded);
          }
        } else {
          this.fromCache = false;
        }
        if ((decoded != null) && (this.owner.cache != null))
          synchronized (this.owner.cache) {
            if (this.owner.exitEarly) {
              Log.d("LocalTask", "2>mExitTasksEarly");
              // deliverResult recycles the decoded bitmap, so null is returned in its place.
              deliverResult(decoded);
              return localBitmap;
            }

            // A collected view yields null, which is passed to cacheBitmap as is.
            ImageView localViewRef2 = this.viewRef != null ? (ImageView) this.viewRef.get() : localViewRef;

            this.owner.cache.cacheBitmap(localViewRef2, localUrl, decoded);
          }
        localBitmap = decoded;
      }
    }
    return localBitmap;
  }

  private void deliverResult(Bitmap result) {
    // Calls the base class's onPostExecute, not this class's override, so nothing is drawn.
    super.onPostExecute(result);
    if ((this.request != null) && (this.request.getDefaultResId() != -1)) {
      // When the request has a default resource id, the entry under getKeyOrDefault() is released.
      this.owner.cache.releaseBitmap(this.request.getKeyOrDefault());
    }
    if (result != null) {
      // The bitmap is recycled here, so callers must not use it afterwards.
      result.recycle();
    }
    synchronized (this.owner.lock) {
      // Wakes tasks of the same owner waiting in the pause loop.
      this.owner.lock.notifyAll();
    }
  }

  @Override
  protected final void onPreExecute()
  {
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return decodeInBackground((ImageRequest[])paramArrayOfObject);
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object paramObject) {
    // The result is handed to onCancelled, which sets it on the view.
    onCancelled(paramObject);
  }

  @Override
  protected final void onCancelled(Object paramObject) {
    Bitmap bitmap = (Bitmap)paramObject;

    super.onCancelled(bitmap);
    ImageView view = null;
    if (this.viewRef != null) {
      view = (ImageView)this.viewRef.get();
      if (view != null) {
        Object tag = view.getTag();
        if ((this.request != null) && (this.request.getDefaultResId() != -1)) {
          this.owner.cache.releaseBitmap(this.request.getKeyOrDefault());
        }
        // the view was reused for another request
        if ((tag == null) || (!tag.equals(this.request))) {
          // The request's own cache entry is released and view is cleared, so nothing is drawn.
          this.owner.cache.releaseBitmap(this.request.getCacheKey());
          view = null;
        }
      }
    }

    if ((bitmap == null) || (view == null)) return;
    // Locks the view so tasks sharing it set their drawables one at a time.
    synchronized (view) {
      if (this.request != null) {
        try {
          if ((this.request.getTarget() != null) && (bitmap != null)) {
            StringUtil.isBlank(this.request.getLocalPath());
          }

          // The isRecycled check skips a bitmap already recycled, for example by deliverResult.
          if ((bitmap != null) && (view != null) && (view != null) && (this.owner.resources != null) && (bitmap != null) && (!bitmap.isRecycled())) {
            if (this.fromCache) {
              Drawable localBitmapDrawable = new BitmapDrawable(this.owner.resources, bitmap);
              // Fades in from a ColorDrawable layer over 200 ms.
              TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(17170445), localBitmapDrawable });
              td.startTransition(200);
              view.setImageDrawable(td);
            }
            else {
              view.setImageDrawable(new BitmapDrawable(this.owner.resources, bitmap));
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
