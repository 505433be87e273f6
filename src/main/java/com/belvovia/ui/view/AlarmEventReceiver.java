/*
 * Passes event-bus callbacks for the alarm page on to that page's handler, so each alarm result is
 * applied on the handler's thread instead of the caller's.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class AlarmEventReceiver implements EventListener
{
  final AlarmSettingView owner;

  AlarmEventReceiver(AlarmSettingView view)
  {
    this.owner = view;
  }

  public final void handle(int paramInt, Object paramObject)
  {
    Logger.logDebug("FindView", "receiver:" + paramObject);
    switch (paramInt)
    {
    // Only event 27 is forwarded, and its payload becomes the message object that AlarmHandler
    // casts to ActionResult.
    case 27:
      this.owner.handler.sendMessage(this.owner.handler.obtainMessage(27, paramObject));
      break;
    default:
      break;
    }
  }
}
