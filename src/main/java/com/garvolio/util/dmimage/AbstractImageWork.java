/*
 * Base for image loaders. Each instance owns the flags, lock, resources and BitmapCache that
 * ImageWorkTask and LocalImageTask read directly, and subclasses supply decodeImage. The two
 * static WorkHandlers each run on their own LooperThread. The constructor creates each one when
 * its field is still null, and every instance then shares them, as it shares mainHandler and
 * pendingUrls. exit and stop make running tasks bail out through exitEarly, and stop also empties
 * the cache's memory.
 */
package com.garvolio.util.dmimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.belvovia.event.bus.LooperThread;
import com.garvolio.util.dmimage.loader.ImageRequest;

import java.util.HashSet;

public abstract class AbstractImageWork {
  private static WorkHandler imageWorkHandler = null, imageRefreshHandler = null;
  static Handler mainHandler = new MainHandler(Looper.getMainLooper());
  protected boolean exitEarly = false;
  /**
   * Tasks wait on this monitor while paused, and each deliverResult calls notifyAll on it.
   */
  final Object lock = new Object();
  protected boolean paused = false;
  boolean refreshing = false;
  protected Resources resources;
  protected BitmapCache cache;

  protected static HashSet pendingUrls = new HashSet();

  protected abstract Bitmap decodeImage(ImageRequest request);

  public final void exit() {
    this.exitEarly = true;
  }

  public final void stop() {
    this.exitEarly = true;
    if (this.cache != null) this.cache.clearMemory();
  }

  public AbstractImageWork(Context context) {
    this(context, new BitmapCache());
  }

  private AbstractImageWork(Context context, BitmapCache cache) {
    if (imageWorkHandler == null)
      imageWorkHandler = new WorkHandler(new LooperThread("ImageWorkHandler").getLooper());
    if (imageRefreshHandler == null)
      imageRefreshHandler = new WorkHandler(new LooperThread("ImageRefreshHandler").getLooper());

    // Uses the application context's resources, so no other passed-in context is kept.
    this.resources = context.getApplicationContext().getResources();
    this.cache = cache;
  }

  // True if the request's file or any file of the listed requests exists.
  static boolean isFileAvailable(ImageRequest request) {

    java.io.File file = new java.io.File(request.getImageUri());
    System.currentTimeMillis();
    if (!file.exists())
      for (Object o : ImageRequest.newList())
      {
        ImageRequest r = (ImageRequest) o;
        java.io.File f = new java.io.File(r.getImageUri());
        if (f.exists()) {
          file = f;
          break;
        }
      }
    System.currentTimeMillis();
    if (file.exists())
      return true;
    else
      return false;

  }
}
