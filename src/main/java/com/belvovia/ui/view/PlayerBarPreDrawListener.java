/*
 * On the first pre-draw of the player bar, records the cover view's width and height and shows the
 * rounded default cover; coverLoaded makes later calls do nothing, and returning true lets every
 * draw go ahead.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import com.belvovia.bbting.R;

final class PlayerBarPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{
    final PlayerBar owner;

    PlayerBarPreDrawListener(PlayerBar bar)
    {
        owner = bar;
    }

    public final boolean onPreDraw()
    {
        if (!owner.coverLoaded)
        {
            owner.coverLoaded = true;
            owner.coverWidth = owner.coverImage.getWidth();
            owner.coverHeight = owner.coverImage.getHeight();
            owner.setRoundedCover(owner.coverImage, BitmapFactory.decodeResource(owner.getResources(), R.drawable.cover_default));
        }
        return true;
    }

}
