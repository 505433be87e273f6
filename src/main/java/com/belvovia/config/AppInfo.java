/*
 * Holds app-wide identity, session and endpoint values as static fields; AppConfig's startup steps
 * replace the defaults of channel, installCode, installTime, daysInstalled and startCount. Until
 * initInstallTime runs, installTime lies 100,000,000 ms, about 27.8 hours, before class load. The
 * static block runs after the field initializers, so its version value replaces the declared one,
 * and reading AppConfig.channelEnabled there triggers AppConfig's static initialization.
 */
package com.belvovia.config;

public final class AppInfo {
	public static String appName = "";
	public static String userId = "";
	public static String version = "DMR1.0.0.00_A1.6";
	public static String channel = "GF60001";
	public static String sessionId = "";
	public static String signKey = "SIGN_KEY_PLACEHOLDER";
	public static String productCode = "dm";
	public static String installCode = "";
	public static String imageUploadUrl = "http://203.0.113.10/image/upload";
	public static String voiceUploadUrl = "http://203.0.113.10/voice/upload";
	public static long installTime = System.currentTimeMillis() - 100000000L;
	public static int daysInstalled = 0;
	public static long startTimeMillis = System.currentTimeMillis();
	public static int startCount = 0;
	public static int launchCount = 0;

	public static boolean debugMode = false;

	public static String mediaBaseUrl = "http://media.example/dm/";
	public static String realtimeLogUrl = "http://203.0.113.20/n-realtimelog/uplog/app";
	public static String logUploadUrl = "http://logs.example/realtimelog/uplog/app";
	public static String pluginBaseUrl = "http://media.example/plugin/";
	public static String deviceName = "";
	public static int pageSize = 100;

	static {
		boolean channelFlag = AppConfig.channelEnabled;
		boolean channelFlagAgain = AppConfig.channelEnabled;
		version = "BabyTing1.2.4.00";
	}
}
