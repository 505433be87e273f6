// Stand-in for SMSSDK's resource helper (cn.smssdk.framework.utils.R): dip to pixels by the display's density.
package cn.smssdk.framework.utils;

import android.content.Context;

public class R {
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
