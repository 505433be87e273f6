/*
 * Asks the shared DlnaController to add the UDP channel again; the call returns nothing and
 * reports no result of its own.
 */
package com.belvovia.update;

import com.belvovia.device.client.DlnaController;

/**
 * The box answers the checkVersion and update commands at once and reports how they went later,
 * over UDP (UdpHandler hands those reports to UpdateManager.handleUpdateCallback).
 */
public final class UpdateChecker {

    // 重新告知设备本机的UDP端口，升级结果才能送达
    public static void check() {
        DlnaController.getInstance().addUdpChannel();
    }
}
