/*
 * Wraps a native UPnP control point, held through the cSelf handle. create builds it, startService
 * begins discovery, and the native layer calls back into onRendererAdded and onActionResponse.
 * Renderers are looked up by friendly name and wrapped in MediaRendererClient objects, cached by
 * device handle. Actions are created and invoked through the same handle. release frees the native
 * side and empties the cache, after which the handle is 0.
 */
package com.velrevo.platinum;

import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * UPnP control point over the native stack: finds the renderers on the network, builds and
 * invokes their actions, and passes each reply to the listener of the renderer that sent it. Like
 * the other wrappers here it holds a native handle, where 0 means none.
 */
public final class MediaController
{
    /**
     * Native control point handle. It is 0 before native_create succeeds and after release, and
     * every native call receives it as self.
     */
    private long cSelf = 0;
    /**
     * One client per device handle, so a device found again keeps its client and listener.
     */
    private HashMap<Long, MediaRendererClient> clients = new HashMap<Long, MediaRendererClient>();

    private MediaController() {
    }

    /**
     * Returns null when the native control point could not be created.
     */
    public static MediaController create() {
        MediaController controller = new MediaController();
        // The native call returns 0 on failure; callers then get null instead of an object with no
        // native side.
        controller.cSelf = controller.native_create();
        return controller.cSelf == 0 ? null : controller;
    }

    /**
     * Starts discovery. Renderers show up in getRendererList as they answer.
     */
    public final int startService() {
        return native_startService(cSelf);
    }

    public final int stopService() {
        return native_stopService(cSelf);
    }

    /**
     * The native side is released while the handle is still set, so the call receives the live
     * value. Clearing the map then drops every cached client.
     */
    public final void release() {
        native_release(cSelf);
        cSelf = 0;
        clients.clear();
    }

    /**
     * Friendly names of the renderers found so far, or null when the native side has no list.
     */
    public final List getRendererList() {
        String[] names = native_getRendererList(cSelf);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, so callers can
        // add or remove names.
        return names == null ? null : new ArrayList(Arrays.asList(names));
    }

    /**
     * Returns null when no renderer has this name. A client released earlier gets its device's
     * handle back.
     */
    public final MediaRendererClient getRendererByFriendName(String name) {
        long device = native_getRendererByFriendName(cSelf, name);
        // 0 is the native answer when no renderer has that name.
        if (device == 0) {
            return null;
        }
        MediaRendererClient client = clients.get(device);
        // The first lookup of a device creates and caches its client. Later lookups reuse that
        // client and write the device handle into it again, so a listener set on it stays in
        // place.
        if (client == null) {
            client = new MediaRendererClient(device, this);
            clients.put(device, client);
        } else {
            client.setCSelf(device);
        }
        return client;
    }

    /**
     * Returns the new action's handle, or 0 when the device has no such service or action.
     */
    public final long createAction(long device, String serviceType, String name) {
        return native_createAction(cSelf, device, serviceType, name);
    }

    public final int invokeAction(long action) {
        return native_invokeAction(cSelf, action);
    }

    /**
     * Called from native code with a device's reply. The reply ends the response timeout that
     * MediaRendererClient started when it invoked the action.
     */
    private int onActionResponse(long device, long action) {
        // The timeout is cancelled before the lookup, so even a reply from a device that has no
        // client ends it.
        DlnaController.getInstance().cancelResponseTimeout();
        MediaRendererClient client = clients.get(device);
        ActionListener listener = client == null ? null : client.getActionListener();
        // With no client or no listener, the reply is reported to the native caller as Success;
        // otherwise the listener's own return code is passed back.
        return listener == null ? PlatinumAction.Success : listener.onAction(new PlatinumAction(action));
    }

    /**
     * Called from native code when a renderer answers discovery. Event 29 carries its friendly
     * name, the one getRendererByFriendName takes.
     */
    private void onRendererAdded(String friendlyName) {
        EventBus.getInstance().post(29, friendlyName);
    }

    private native long native_create();
    private native int native_startService(long self);
    private native int native_stopService(long self);
    private native void native_release(long self);
    private native String[] native_getRendererList(long self);
    private native long native_getRendererByFriendName(long self, String name);
    private native long native_createAction(long self, long device, String serviceType, String name);
    private native int native_invokeAction(long self, long action);
}
