// Stands in for the native platinum-jni library (Platinum UPnP): the control point's native side.
// Once its service has started it finds the one renderer on the loopback network (LoopbackRenderer)
// while that is on the network, or when it announces itself on joining, and hands each invoked
// action to it, then the reply back to MediaController.
package com.belvovia.shadows;

import com.velrevo.platinum.MediaController;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = MediaController.class, isInAndroidSdk = false)
public class ShadowMediaController {
	private static long nextControlPoint = 1;
	private static final Set<ShadowMediaController> running = new CopyOnWriteArraySet<>();
	@RealObject private MediaController controller;
	private boolean started;

	@Implementation
	protected long native_create() {
		synchronized (ShadowMediaController.class) {
			return nextControlPoint++;
		}
	}

	/** Discovery: the box answers at once, as a native callback would report it. */
	@Implementation
	protected int native_startService(long self) {
		if (self == 0) return -1;
		started = true;
		running.add(this);
		if (LoopbackRenderer.device.onNetwork()) found();
		return 0;
	}

	/** The renderer joined the network: every running control point hears of it. */
	static void announce() {
		for (ShadowMediaController c : running) c.found();
	}

	private void found() {
		ReflectionHelpers.callInstanceMethod(controller, "onRendererAdded", ClassParameter.from(String.class, LoopbackRenderer.NAME));
	}

	@Implementation
	protected int native_stopService(long self) {
		started = false;
		running.remove(this);
		return 0;
	}

	@Implementation
	protected void native_release(long self) {
		started = false;
		running.remove(this);
	}

	@Implementation
	protected String[] native_getRendererList(long self) {
		return started && LoopbackRenderer.device.onNetwork() ? new String[] {LoopbackRenderer.NAME} : new String[0];
	}

	@Implementation
	protected long native_getRendererByFriendName(long self, String name) {
		return started && LoopbackRenderer.device.onNetwork() && LoopbackRenderer.NAME.equals(name) ? LoopbackRenderer.DEVICE : 0;
	}

	@Implementation
	protected long native_createAction(long self, long device, String serviceType, String name) {
		return started ? LoopbackRenderer.device.createAction(device, serviceType, name) : 0;
	}

	/** The box answers at once; its reply goes to MediaController as a native callback would. */
	@Implementation
	protected int native_invokeAction(long self, long action) {
		if (!started || !LoopbackRenderer.device.answer(action)) return -1;
		try {
			ReflectionHelpers.callInstanceMethod(controller, "onActionResponse",
					ClassParameter.from(long.class, LoopbackRenderer.DEVICE), ClassParameter.from(long.class, action));
		} finally {
			LoopbackRenderer.device.actions.remove(action);
		}
		return 0;
	}
}
