/*
 * Before every draw pass, copies the flipper's measured height into its flipperHeight field and
 * logs both dimensions at error level.
 */
package com.belvovia.ui.view;

import android.view.ViewTreeObserver;

import com.belvovia.log.Logger;

final class FlipperHeightListener implements ViewTreeObserver.OnPreDrawListener {
	final ImageBrowsingViewFlipper flipper;

    FlipperHeightListener(ImageBrowsingViewFlipper imagebrowsingviewflipper)
    {
	        flipper = imagebrowsingviewflipper;
	    
    }

    @Override
    public final boolean onPreDraw() {
		int i = flipper.getMeasuredHeight();
		Logger.logError("ImageBrowsingViewFlipper", (new StringBuilder()).append("height = ").append(i).append(" ; width = ").append(flipper.getMeasuredWidth()).toString());
		flipper.flipperHeight = i;
        // Returning true lets the draw go ahead.
        return true;
    }
}
