/*
 * Process-wide static fields with no instances or methods; any code may read or assign them
 * directly, and networkType stays -1, which matches neither NetworkType value, until something
 * assigns it.
 */
package com.belvovia.config;

/**
 * Phone and network facts sent with every request. DeviceInfoUtil.collectDeviceInfo fills them;
 * the strings start empty so readers never get null.
 */
public final class DeviceInfo {
	public static String imei = "";
	/** The SIM subscriber id (IMSI). */
	public static String imsi = "";
	public static String phoneNumber = "";
	public static String deviceModel = "";
	public static String deviceId = "";
	public static String serialNumber = "";
	public static String userAgent = "";
	public static String carrier = "";
	/** NetworkType.NET_WORK_OK or NetworkType.NO_AVALIABLE_NETWORK, as NetworkState reports it. */
	public static int networkType = -1;
	public static boolean dualSim = false;
}
