/*
 * Receives each parsed JSON message from UdpHandler that is not a checkVersion reply.
 */
package com.belvovia.update;

import org.json.JSONObject;

public interface UdpMessageCallback {
    public void onMessage(final JSONObject msg);
}
