/*
 * An ImageView that adds anti-aliasing, bitmap filtering and dithering to each draw (flags 7).
 * When drawing throws, it swaps in a transparent drawable, and it skips replacing a drawable that
 * wraps the bitmap already shown.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SafeImageView extends ImageView
{

    public static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(0);
    public static ColorDrawable WHITE_DRAWABLE = new ColorDrawable(0xffffffff);
    private PaintFlagsDrawFilter drawFilter;
    boolean failed;

    public SafeImageView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        failed = false;
        drawFilter = new PaintFlagsDrawFilter(0, 7);
    }

    protected void onDraw(Canvas canvas)
    {
        try
        {
            // With no drawable, the base onDraw is skipped entirely.
            if(getDrawable() != null)
            {
                canvas.setDrawFilter(drawFilter);
                super.onDraw(canvas);
            }
        }
        catch(Exception exception)
        {
            // After a failed draw the image becomes TRANSPARENT_DRAWABLE, so later frames draw
            // nothing instead of failing again.
            setImageDrawable(TRANSPARENT_DRAWABLE);
        }
    }

    public void setImageDrawable(Drawable drawable)
    {
        // The old drawable's callback is cleared first, so it stops invalidating this view. This
        // happens even when the replacement below is skipped.
        if(getDrawable() != null)
            getDrawable().setCallback(null);
        // Skip when the new drawable wraps the same bitmap as the current one
        if(!(getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable)getDrawable()).getBitmap() == null || !(drawable instanceof BitmapDrawable) || ((BitmapDrawable)drawable).getBitmap() != ((BitmapDrawable)getDrawable()).getBitmap())
            super.setImageDrawable(drawable);
    }

}
