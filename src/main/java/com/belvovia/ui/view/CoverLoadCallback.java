/*
 * Receives the result of an asynchronous cover load for PlayDescView and puts the loaded bitmap,
 * or the bundled default cover, into the target ImageView through the view's rounding helper.
 */
package com.belvovia.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvovia.bbting.R;
import com.belvovia.util.StringUtil;
import com.belvovia.util.image.ImageLoadListener;
import com.belvovia.util.image.ImageLoadResult;

/**
 * Holds the owning view so the callback can reach its resources and setCoverBitmap.
 */
final class CoverLoadCallback
  implements ImageLoadListener
{
  final PlayDescView view;

  CoverLoadCallback(PlayDescView paramPlayDescView)
  {
    this.view = paramPlayDescView;
  }

  @Override
  public final void onImageLoaded(ImageLoadResult paramResult)
  {
    Bitmap localBitmap = paramResult.bitmap;
    ImageView localImageView = paramResult.imageView;
    String str = paramResult.url;
    // A result without an ImageView is dropped and nothing is drawn.
    if (localImageView != null)
    {
      // only apply the bitmap if the view still shows the requested url
      if ((localBitmap != null) && (!StringUtil.isBlank(str)) && (localImageView.getTag().toString().equals(str)))
        this.view.setCoverBitmap(localImageView, localBitmap);
      else
        this.view.setCoverBitmap(localImageView, BitmapFactory.decodeResource(this.view.getResources(), R.drawable.default_playing_desc));
    }
  }
}
