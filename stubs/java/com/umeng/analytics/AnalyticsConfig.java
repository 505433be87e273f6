// Stand-in for Umeng analytics' settings (com.umeng.analytics.AnalyticsConfig): the channel the app reports under.
package com.umeng.analytics;

public class AnalyticsConfig {
	private static String channel;

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}

	public static String getChannel() {
		return channel;
	}
}
