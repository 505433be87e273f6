/*
 * init posts this 2 s after creating the media controller. If the controller has since been
 * released and nulled, nothing starts.
 */
package com.belvovia.device.client;

final class StartServiceTask implements Runnable
{
    final DlnaController owner;

    StartServiceTask(DlnaController controller){
       owner = controller;
    }

    @Override
    public void run()
    {
        if (owner.mediaController != null) {
            owner.mediaController.startService();
        }
    }
}
