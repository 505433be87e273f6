// Stand-in for SinVoice's logger (com.libra.sinvoice.LogHelper).
package com.libra.sinvoice;

import android.util.Log;

public class LogHelper {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
