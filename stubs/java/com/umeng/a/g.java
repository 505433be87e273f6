// Stand-in for the Umeng analytics setup calls that the app reaches by their obfuscated names (com.umeng.a.g) and
// that have no public name here: each is recorded in MobclickAgent's log; c(Context) opens the session.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class g {
	public static void b() {
		MobclickAgent.log.add("setup b");
	}

	public static void c() {
		MobclickAgent.log.add("setup c");
	}

	public static void c(Context context) {
		MobclickAgent.log.add("session " + context.getPackageName() + " channel " + AnalyticsConfig.getChannel());
	}
}
