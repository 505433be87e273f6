/*
 * Keeps the screen on and bright through one shared wake lock created at first use; acquire and
 * release may be called repeatedly.
 */
package com.valbelor;

import android.content.Context;
import android.os.PowerManager;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

/**
 * 屏幕常亮
 * 
 */
public class WakeLockManager {
	
	private final static String TAG =WakeLockManager.class.getSimpleName();
	
	private PowerManager powerManager;

	private WakeLockManager() {
		try {
			powerManager = (PowerManager) AppConfig.appContext.getSystemService(Context.POWER_SERVICE);
			// ON_AFTER_RELEASE keeps the screen lit a little longer after release.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
			// Not reference counted, so one release ends the lock however many acquires came
			// before.
			wakeLock.setReferenceCounted(false);
		} catch (Exception e) {
			// If setup fails wakeLock stays null, and acquire and release then only log.
			e.printStackTrace();
		}
	}

	private static WakeLockManager instance;

	private PowerManager.WakeLock wakeLock;

	public static WakeLockManager getInstance() {
		if (instance == null) {
			instance = new WakeLockManager();
		}

		return instance;
	}

	public final void acquire() {
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// Logged on every call, even when the lock was already held.
		Logger.logDebug(TAG, "Acquire Wake Lock.");
	}

	public final void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		Logger.logDebug(TAG, "Release Wake Lock.");
	}

}
