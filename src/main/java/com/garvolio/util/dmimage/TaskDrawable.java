/*
 * Placeholder bitmap drawable that weakly remembers the task loading into its view; WorkHandler
 * attaches each task it starts.
 */
package com.garvolio.util.dmimage;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class TaskDrawable extends BitmapDrawable {
  private WeakReference taskRef;

  public final void setTask(java.lang.Object paramObject)
  {
    // A null task leaves any earlier reference in place.
    if (paramObject != null)
      this.taskRef = new WeakReference(paramObject);
  }
}
