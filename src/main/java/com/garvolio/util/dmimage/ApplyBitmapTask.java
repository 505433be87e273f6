/*
 * Main-thread step that WorkHandler posts for a LoadedImage. When the holder's bitmap, view and
 * resources are all still available, it tags the view with the request and sets the bitmap. The
 * bitmap is set directly, or faded in over a ColorDrawable layer when fadeIn is set. A recycled
 * bitmap is skipped, and exceptions are printed rather than thrown.
 */
package com.garvolio.util.dmimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.belvovia.util.StringUtil;
import com.garvolio.util.dmimage.loader.ActionRunnable;

final class ApplyBitmapTask extends ActionRunnable {
  final LoadedImage holder;
  final WorkHandler handler;

  @Override
  public final void perform() {
    try {
	  if(holder.request.getTarget()!=null){
		  if(holder.bitmapRef.get()!=null){
			  StringUtil.isBlank(holder.request.getLocalPath());
		  }
	  }
      // Every referenced object must still be present; if any get() returns null the task does
      // nothing.
      if ((this.holder.bitmapRef.get() != null) && (this.holder.viewRef.get() != null) && (this.holder.viewRef.get() != null) && (this.holder.resourcesRef.get() != null) && (this.holder.bitmapRef.get() != null)) {
        ((ImageView)this.holder.viewRef.get()).setTag(this.holder.request);
        if (!((Bitmap)this.holder.bitmapRef.get()).isRecycled()) {
          if (!this.holder.fadeIn) {
            ((ImageView)this.holder.viewRef.get()).setImageDrawable(new BitmapDrawable((Resources)this.holder.resourcesRef.get(), (Bitmap)this.holder.bitmapRef.get()));
          }
          else
          {
            BitmapDrawable localBitmapDrawable2 = new BitmapDrawable((Resources)this.holder.resourcesRef.get(), (Bitmap)this.holder.bitmapRef.get());
            TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(17170445), localBitmapDrawable2 });
            // Cross-fades from the first layer to the bitmap over 200 ms.
            td.startTransition(200);
            ((ImageView)this.holder.viewRef.get()).setImageDrawable(td);
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  ApplyBitmapTask(WorkHandler paramWorkHandler, LoadedImage paramImageHolder) {
    this.handler = paramWorkHandler;
    this.holder = paramImageHolder;
  }
}
