/*
 * Passes play-queue bus events to PlayQueueView's queueHandler, so the view is changed on that
 * handler's thread. Events 37 and 38 go as bare codes, 27 and 40 keep their payload in obj, and 39
 * moves its Integer payload into arg1.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

/**
 * Forwards bus events to queueHandler, carrying the payload only where the handler reads it.
 */
final class PlayQueueEventListener
  implements EventListener
{
  final PlayQueueView view;

  PlayQueueEventListener(PlayQueueView paramPlayQueueView)
  {
    this.view = paramPlayQueueView;
  }

  @Override
  public final void handle(int paramInt, Object paramObject)
  {
    switch (paramInt)
    {
    case 27:
      // obtainMessage takes a pooled Message; the other cases build a new one, and both are
      // delivered the same way.
      this.view.queueHandler.sendMessage(this.view.queueHandler.obtainMessage(27, paramObject));
      break;
    case 37:
      Message localMessage3 = new Message();
      localMessage3.what = 37;
      this.view.queueHandler.sendMessage(localMessage3);
      break;
    case 38:
      Message localMessage2 = new Message();
      localMessage2.what = 38;
      this.view.queueHandler.sendMessage(localMessage2);
      break;
    case 39:
      Message localMessage4 = new Message();
      // Event 39 must carry an Integer; a null or other payload throws here during unboxing.
      localMessage4.arg1 = ((Integer)paramObject).intValue();
      localMessage4.what = 39;
      this.view.queueHandler.sendMessage(localMessage4);
      break;
    case 40:
      Message localMessage5 = new Message();
      localMessage5.obj = paramObject;
      localMessage5.what = 40;
      this.view.queueHandler.sendMessage(localMessage5);
      break;
    // Any other code is ignored.
    default:
      break;
    }
  }
}
