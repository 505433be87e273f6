/*
 * Wraps android.util.Log behind one static switch, so debug, error, info, verbose and warning
 * output is written only when that switch was turned on; a null message is logged as the text
 * "null".
 */
package com.belvovia.log;

import android.util.Log;

import com.belvovia.config.AppConfig;

public final class Logger {
	
	private static boolean LOG_ENABLED = false;
	static {
		// The flag is copied once, when the class is first loaded, so later changes to
		// AppConfig.sdCardChecked do not turn logging on or off.
		if (AppConfig.sdCardChecked) {
			LOG_ENABLED = true;
		} else {
			LOG_ENABLED = false;
		}
	}

	public static void logDebug(String type, String msg) {
		if (!LOG_ENABLED) {
			return;
		}

		Log.d(type, msg == null ? "null" : msg);
	}

	public static void logDefault(String msg) {
		logDebug("JON", msg);
	}
	
	public static void logError(String type, String msg) {
		if (!LOG_ENABLED) {
			return;
		}

		Log.e(type, msg == null ? "null" : msg);
	}

	public static void logInfo(String type, String msg) {
		if (!LOG_ENABLED) {
			return;
		}

		Log.i(type, msg == null ? "null" : msg);
	}

	public static void logVerbose(String type, String msg) {
		if (!LOG_ENABLED) {
			return;
		}

		Log.v(type, msg == null ? "null" : msg);
	}

	public static void logWarning(String type, String msg) {
		if (!LOG_ENABLED) {
			return;
		}

		Log.w(type, msg == null ? "null" : msg);
	}

}
