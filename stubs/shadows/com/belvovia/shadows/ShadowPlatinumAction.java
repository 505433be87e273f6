// Stands in for the native platinum-jni library (Platinum UPnP): one action's name and arguments,
// held by LoopbackRenderer under the action's handle.
package com.belvovia.shadows;

import com.velrevo.platinum.PlatinumAction;

import java.util.Map;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PlatinumAction.class, isInAndroidSdk = false)
public class ShadowPlatinumAction {
	private static LoopbackRenderer.Action action(long self) {
		return LoopbackRenderer.device.actions.get(self);
	}

	@Implementation
	protected String native_getName(long self) {
		LoopbackRenderer.Action a = action(self);
		return a == null ? null : a.name;
	}

	/** Reads an argument of either direction, the answer's first. */
	@Implementation
	protected String native_getArgumentAsString(long self, String name) {
		LoopbackRenderer.Action a = action(self);
		return a == null ? null : a.out.containsKey(name) ? a.out.get(name) : a.in.get(name);
	}

	@Implementation
	protected int native_getArgumentAsInteger(long self, String name) {
		try {
			return Integer.parseInt(native_getArgumentAsString(self, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "in" or "out": that direction's arguments as one JSON object. */
	@Implementation
	protected String native_getData(long self, String name) {
		LoopbackRenderer.Action a = action(self);
		Map<String, String> args = a == null ? null : "in".equals(name) ? a.in : "out".equals(name) ? a.out : null;
		return args == null ? null : new JSONObject(args).toString();
	}

	@Implementation
	protected boolean native_setArgumentValue(long self, String name, String value) {
		LoopbackRenderer.Action a = action(self);
		if (a == null) return false;
		a.in.put(name, value);
		return true;
	}
}
