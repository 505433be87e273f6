/*
 * Event bus listener that reacts only to event 4, wrapping its payload unchanged in a Message with
 * what 3 and sending it to the controller's mainHandler; every other event code is ignored.
 */
package com.belvovia.device.client;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

final class MessageForwarder
  implements EventListener
{
  final DlnaController controller;
  
  MessageForwarder(DlnaController paramDlnaController)
  {
    this.controller = paramDlnaController;
  }
  
  @Override
  public final void handle(int paramInt, Object paramObject)
  {
    switch (paramInt)
    {
    case 4:
    {
      // Forward the track bundle to the main handler
      Message localMessage = new Message();
      localMessage.what = 3;
      localMessage.obj = paramObject;
      this.controller.mainHandler.sendMessage(localMessage);
      break;
    }
    default: 
      break;
    }
  }
}
