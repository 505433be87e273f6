/*
 * Runnable that calls play() on the renderer client captured at construction, so a play request
 * can be posted to a handler or thread; the client must be non-null.
 */
package com.belvovia.device.client;

import com.velrevo.platinum.MediaRendererClient;

final class PlayTask implements Runnable
{
    final DlnaController controller;
    final MediaRendererClient client;

    PlayTask(DlnaController dlnacontroller, MediaRendererClient mediarendererclient)
    {
        super();
        controller = dlnacontroller;
        client = mediarendererclient;
    }

    @Override
    public final void run()
    {
        client.play();
    }
}
