/*
 * Runs after sendDelayedMessage has turned Wi-Fi on and started a scan. It joins a network using
 * the two stored strings.
 */
package com.belvovia.device.client;

final class DeviceRefreshTask implements Runnable{
    final DlnaController owner;
    final MessageSender sender;
    final String keyword;
    final String value;

    DeviceRefreshTask(DlnaController controller, MessageSender messageSender, String paramString1, String paramString2) {
        owner = controller;
        sender = messageSender;
        keyword = paramString1;
        value = paramString2;
    }

    @Override
    public void run() {
        // The same MessageSender that started the scan builds the WPA configuration and then
        // connects with it.
        sender.connectNetwork(sender.buildWpaConfig(this.keyword, this.value));
    }
}
