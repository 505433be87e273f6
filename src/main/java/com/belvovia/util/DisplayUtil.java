/*
 * Static helpers that turn display units into pixels.
 */
package com.belvovia.util;

import android.content.Context;

import com.belvovia.log.Logger;

import java.lang.reflect.Field;

public final class DisplayUtil {

	/**
	 * Resolves the internal status bar dimension id by reflection and returns its pixel size, or 0
	 * if any step throws.
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;

		Object obj = null;

		Field field = null;

		int x = 0, statusBarHeight = 0;

		try {

			c = Class.forName("com.android.internal.R$dimen");

			obj = c.newInstance();

			field = c.getField("status_bar_height");

			x = Integer.parseInt(field.get(obj).toString());

			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return statusBarHeight;

	}

	/**
	 * Adds 0.5 before truncating, so 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dipToPx(Context activity, float dip) {
		float scale = activity.getResources().getDisplayMetrics().density;
		int he = (int) (dip * scale + 0.5f);

		Logger.logDebug("devlog", "scale==" + scale + "----he==" + he);

		return (int) (dip * scale + 0.5f);
	}

}
