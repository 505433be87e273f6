/*
 * Delayed runnable that starts the controller's MediaController service; it reads the field when
 * it fires, and does nothing if the field is null at that moment.
 */
package com.belvovia.device.client;

final class StartServiceTask2
  implements Runnable
{
  final RendererMessageHandler handler;
  
  StartServiceTask2(RendererMessageHandler paramRendererMessageHandler)
  {
    this.handler = paramRendererMessageHandler;
  }
  
  @Override
  public final void run()
  {
    if (this.handler.controller.mediaController != null) {
      this.handler.controller.mediaController.startService();
    }
  }
}
