/*
 * Defers the first cover load for PlayDescView until the view tree is about to draw.
 */
package com.belvovia.ui.view;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class CoverPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final PlayDescView view;
  final ImageView imageView;
  final String url;

  CoverPreDrawListener(PlayDescView paramPlayDescView, ImageView paramImageView, String paramString)
  {
    this.view = paramPlayDescView;
    this.imageView = paramImageView;
    this.url = paramString;
  }

  @Override
  public final boolean onPreDraw()
  {
    // The shared imageLoaded flag lets only the first pre-draw start a load; after that,
    // updateView calls loadCover directly.
    if (!this.view.imageLoaded)
    {
      this.view.imageLoaded = true;
      this.view.loadCover(this.imageView, this.url);
    }
    // Returning true lets the current draw pass go ahead.
    return true;
  }
}
