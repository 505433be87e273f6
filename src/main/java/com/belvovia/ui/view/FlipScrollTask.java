/*
 * Animates one vertical page change of an ImageBrowsingViewFlipper. The background loop grows an
 * offset from where the drag stopped, and each published value slides the current image out and
 * the next one in. The final value switches the displayed child and resets the views. Execute the
 * task with a single Integer, the step added per round; it reads and writes the flipper's
 * currentImage, previousImage, nextImage, touch positions and scrollHeight.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.belvovia.log.Logger;

final class  FlipScrollTask
  extends AsyncTask
{
  final ImageBrowsingViewFlipper flipper;

  FlipScrollTask(ImageBrowsingViewFlipper paramImageBrowsingViewFlipper)
  {
    flipper = paramImageBrowsingViewFlipper;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    Integer[] arrayOfInteger = (Integer[])paramArrayOfObject;
    this.flipper.currentImage = ((ImageView)this.flipper.getCurrentView());
    int j = this.flipper.getDisplayedChild();
    this.flipper.previousImage = this.flipper.getPreviousView(j);
    this.flipper.nextImage = this.flipper.getNextView(j);
    // Starts from the distance already dragged. Example: with scrollHeight 800, a drag of 100 and
    // a step of 50, it publishes 150, 200, and so on up to 800; then 850 exceeds 800 and 800 is
    // returned. A step of zero or less never passes the limit.
    int i = Math.abs((int)(this.flipper.touchMoveY - this.flipper.touchDownY));
    // advance step by step until the full height is covered
    while (true)
    {
      i += arrayOfInteger[0].intValue();
      if (i > this.flipper.scrollHeight) {
        return Integer.valueOf(this.flipper.scrollHeight);
      }
      publishProgress(new Integer[] { Integer.valueOf(i) });
      ImageBrowsingViewFlipper.waitStep();
    }
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Integer result = (Integer)paramObject;
    try
    {
      int i = this.flipper.scrollHeight;
      int j = result.intValue();
      i -= j;
      Logger.logError("ImageBrowsingViewFlipper" ,"" + "yLast = " + i);
      // Because result equals scrollHeight, i is 0, so the current image ends fully shifted out
      // and the next one sits in place.
      this.flipper.currentImage.scrollTo(0, -result.intValue());
      this.flipper.nextImage.scrollTo(0, i);
      int k = this.flipper.getTargetChild(this.flipper.flipDirection);
      this.flipper.setDisplayedChild(k);
      this.flipper.nextImage.setVisibility(View.VISIBLE);
      if (this.flipper.markViewProvider.getMarkView() != null) {
        this.flipper.markViewProvider.getMarkView().selectIndex(k);
      }
      // The hidden views are scrolled back to 0 so they show normally the next time they are
      // displayed. Any exception in this block skips finishFlip.
      this.flipper.currentImage.setVisibility(View.GONE);
      this.flipper.previousImage.setVisibility(View.GONE);
      this.flipper.currentImage.scrollTo(0, 0);
      this.flipper.previousImage.scrollTo(0, 0);
      this.flipper.finishFlip();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
        Integer[] arrayOfInteger = (Integer[])paramArrayOfObject;
        // The two offsets always add up to scrollHeight. For example, an offset of 300 out of 800
        // puts the current image at -300 and the next at 500, so the pair covers the height
        // without a gap.
        int i = this.flipper.scrollHeight - arrayOfInteger[0].intValue();

        Logger.logError("ImageBrowsingViewFlipper", "xLast = " + i);
        if ((this.flipper.currentImage != null) && (this.flipper.nextImage != null)) {
          this.flipper.currentImage.scrollTo(0, -arrayOfInteger[0].intValue());
          this.flipper.nextImage.scrollTo(0, i);
        }
  }
}
