/*
 * Payload of WorkHandler code 0: the request plus weak references to the owning work, target view
 * and context.
 */
package com.garvolio.util.dmimage;

import com.garvolio.util.dmimage.loader.ImageRequest;

import java.lang.ref.WeakReference;

final class PendingImage
{
  public ImageRequest request;
  public WeakReference owner;
  WeakReference view;
  WeakReference context;
}
