/*
 * Receives cover load results for the player bar and draws them rounded through
 * owner.setRoundedCover. A missing bitmap, a blank URL or a view tag that differs from the URL
 * falls back to the cover_default drawable, and a result without a view is ignored.
 */
package com.belvovia.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvovia.bbting.R;
import com.belvovia.util.image.ImageLoadListener;
import com.belvovia.util.image.ImageLoadResult;
import com.belvovia.util.StringUtil;

final class PlayerBarImageListener
    implements ImageLoadListener
{
    final PlayerBar owner;

    PlayerBarImageListener(PlayerBar bar)
    {
        owner = bar;
    }

    public final void onImageLoaded(ImageLoadResult result)
    {
        Bitmap bitmap = result.bitmap;
        ImageView view = result.imageView;
        String url = result.url;
        if (view != null)
        {
            if (bitmap == null || StringUtil.isBlank(url) || !view.getTag().toString().equals(url))
            {
                owner.setRoundedCover(view, BitmapFactory.decodeResource(owner.getResources(), R.drawable.cover_default));
            } else
            {
                owner.setRoundedCover(view, bitmap);
            }
        }
    }

}
