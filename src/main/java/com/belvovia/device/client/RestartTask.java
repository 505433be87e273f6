/*
 * Runs DlnaController.reset for the listener's owner. UdpListenerImpl posts it 2 s after a restart
 * action arrives.
 */
package com.belvovia.device.client;

final class RestartTask implements Runnable {
    final UdpListenerImpl listener;
    RestartTask(UdpListenerImpl listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.reset();
    }
}
