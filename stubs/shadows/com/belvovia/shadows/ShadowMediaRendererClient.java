// Stands in for the native platinum-jni library (Platinum UPnP): a renderer device's description.
package com.belvovia.shadows;

import com.velrevo.platinum.MediaRendererClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MediaRendererClient.class, isInAndroidSdk = false)
public class ShadowMediaRendererClient {
	@Implementation
	protected String native_getFriendlyName(long self) {
		return self == LoopbackRenderer.DEVICE ? LoopbackRenderer.NAME : null;
	}
}
