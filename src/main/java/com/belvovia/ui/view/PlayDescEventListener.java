/*
 * Moves event-bus callbacks for PlayDescView onto its Handler, so the view's updates run on that
 * handler's thread.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class PlayDescEventListener
  implements EventListener
{
  final PlayDescView view;

  PlayDescEventListener(PlayDescView paramPlayDescView)
  {
    this.view = paramPlayDescView;
  }

  @Override
  public final void handle(int paramInt, Object paramObject)
  {
    // Events 3 and 46 are posted with a 500 ms delay, event 20 keeps its payload in obj, and event
    // 54 is sent at once.
    switch (paramInt)
    {
    case 3:
      Logger.logDebug("PM", "PlayDesc NOTIFY_PLAY_TRACK_CHANGE");
      this.view.handler.sendEmptyMessageDelayed(paramInt, 500L);
      break;
    case 20:
      this.view.handler.sendMessage(this.view.handler.obtainMessage(paramInt, paramObject));
      break;
    case 46:
      Logger.logDebug("PM", "PlayDesc WIPE_PLAY_INFO");
      this.view.handler.sendEmptyMessageDelayed(paramInt, 500L);
      break;
    case 54:
      this.view.handler.sendEmptyMessage(paramInt);
      break;
    // Any other event code is ignored.
    default:
      break;
    }
  }
}
