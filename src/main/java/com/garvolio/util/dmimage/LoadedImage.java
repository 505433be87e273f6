/*
 * Data holder with no constructor, filled field by field; request is held strongly while the
 * bitmap, view and resources are weak, and fadeIn rides along with them.
 */
package com.garvolio.util.dmimage;

import com.garvolio.util.dmimage.loader.ImageRequest;

import java.lang.ref.WeakReference;

/**
 * Payload of WorkHandler message 1: a decoded bitmap waiting to be set on its view. Bitmap, view
 * and resources are weak, so a queued message does not keep them alive.
 */
final class LoadedImage
{
  public ImageRequest request;
  WeakReference bitmapRef;
  WeakReference viewRef;
  WeakReference resourcesRef;
  boolean fadeIn;
}
