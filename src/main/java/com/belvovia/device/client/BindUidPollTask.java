/*
 * Timer task that, on each run, fetches the renderer from the DlnaController singleton and asks it
 * for its bound uid, skipping the request while no renderer is set.
 */
package com.belvovia.device.client;

import com.velrevo.platinum.MediaRendererClient;

import java.util.TimerTask;

final class BindUidPollTask extends TimerTask
{
    final DlnaController controller;

    BindUidPollTask(DlnaController dlnacontroller)
    {
        super();
        controller = dlnacontroller;
    }

    @Override
    public final void run()
    {
        MediaRendererClient mediarendererclient = DlnaController.getInstance().getRenderer();
        if (mediarendererclient != null)
        {
            mediarendererclient.getBindUid();
        }
    }
}
