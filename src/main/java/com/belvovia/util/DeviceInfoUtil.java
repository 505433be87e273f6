/*
 * Collects device identity and memory figures. collectDeviceInfo reads the telephony service,
 * Build constants and system properties into DeviceInfo's static fields, using getDeviceSerial and
 * detectDualSim along the way; getMemorySnapshot returns a new MemorySnapshot on each call. Both
 * expect AppConfig.appContext to be set, and collectDeviceInfo does nothing while it is null.
 */
package com.belvovia.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.belvovia.config.AppConfig;
import com.belvovia.config.DeviceInfo;
import com.belvovia.download.NetworkState;
import com.belvovia.log.Logger;

/**
 * 设备信息工具类
 */
public final class DeviceInfoUtil {
	
	public static long lastRefreshTime = 0;
	public static long refreshIntervalMs = 1000 * 60 * 15; // 15 minutes
	
	/**
	 * One try block catching Throwable covers every step, so a failure part way, such as a missing
	 * permission, keeps the fields set before it and leaves the later ones unchanged.
	 */
	public static void collectDeviceInfo() {
		Logger.logDebug("device", "getPhoneSet");
		if (AppConfig.appContext == null) {
			return;
		}
		Logger.logDebug("device", "getPhoneSet1");
		try {
			TelephonyManager manager = (TelephonyManager) AppConfig.appContext.getApplicationContext().
					                                                   getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = manager.getDeviceId();
			String IMSI = manager.getSubscriberId();
			
			DeviceInfo.imei = (IMEI == null) ? "" : IMEI;
			DeviceInfo.imsi = (IMSI == null) ? "" : IMSI;
			
			//如果当前无插入卡，则不进行电话号码的读取
			if(TelephonyManager.SIM_STATE_ABSENT != manager.getSimState()) {
				DeviceInfo.phoneNumber = manager.getLine1Number();
				// A null result after stripping is stored as an empty string.
				DeviceInfo.phoneNumber = StringUtil.stripCountryCode(DeviceInfo.phoneNumber);
				if(DeviceInfo.phoneNumber == null)
					DeviceInfo.phoneNumber = "";				
			} else {
				DeviceInfo.phoneNumber = "";
			}
			
			String phonenumber = DeviceInfo.phoneNumber;
			if (!StringUtil.isBlank(phonenumber)) {
				// Strips a +86 prefix that is still present, but only from 14-character values:
				// +86 followed by 11 digits keeps just the 11 digits.
				if (phonenumber.length() == 14 && phonenumber.startsWith("+86"))
					phonenumber = phonenumber.substring(3);
			}
			
			DeviceInfo.phoneNumber = phonenumber;
			
			DeviceInfo.deviceModel = Build.MANUFACTURER + Build.MODEL;
			String agent = System.getProperty("http.agent");
			DeviceInfo.userAgent = (agent == null) ? "" : agent;
			String carrier = manager.getNetworkOperatorName();
			DeviceInfo.carrier = (carrier == null) ? "" : carrier;
            
		    DeviceInfo.deviceId = (IMEI == null) ? "" : IMEI;
            DeviceInfo.serialNumber = getDeviceSerial();
            DeviceInfo.networkType = NetworkState.getNetworkType(AppConfig.appContext);
            // detectDualSim itself sets DeviceInfo.dualSim to true when its probe succeeds; this
            // line then stores the returned result either way.
            DeviceInfo.dualSim = detectDualSim();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Heap figures come from the runtime, the rest from ActivityManager. If that second part
	 * fails, for example with a null AppConfig.appContext, the snapshot still comes back with the
	 * heap values and the other fields at 0 or false.
	 */
	public static MemorySnapshot getMemorySnapshot() {
		final MemorySnapshot ms = new MemorySnapshot();
		try {
			ms.maxMemory = Runtime.getRuntime().maxMemory();
			ms.freeMemory = Runtime.getRuntime().freeMemory();
			
			final ActivityManager am = (ActivityManager)AppConfig.appContext.getSystemService(Context.ACTIVITY_SERVICE);
			final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			ms.availableMemory = mi.availMem;
			ms.lowMemoryThreshold = mi.threshold;
			ms.lowMemory = mi.lowMemory;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return ms;
	}

	public static boolean isFroyoOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean isGingerbreadOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isHoneycombOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isHoneycombMr1OrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isJellyBeanMr1OrNewer() {
		return Build.VERSION.SDK_INT >= 17;
	}
	
	/**
	 * Looks up getSimStateGemini(int) on TelephonyManager by reflection and calls it for slots 0
	 * and 1. It returns true only when the lookup and both calls succeed; exceptions from them are
	 * swallowed and give false, as does a null AppConfig.appContext.
	 */
	private static boolean detectDualSim() {
		Method getSimStateMethod;
		boolean tag = false;
		Object ob_phone0 = null;
		Object ob_phone1 = null;
		if (AppConfig.appContext != null) {
			try {
				TelephonyManager tm = (TelephonyManager) AppConfig.appContext.
						                    getSystemService(Context.TELEPHONY_SERVICE);
				getSimStateMethod = TelephonyManager.class.getMethod(
						"getSimStateGemini", new Class[] { int.class });
				// 获取SIM卡状态
				ob_phone0 = getSimStateMethod.invoke(tm,
						new Object[] { Integer.valueOf(0) });
				ob_phone1 = getSimStateMethod.invoke(tm,
						new Object[] { Integer.valueOf(1) });

				tag = true;

			} catch (NoSuchMethodException nsme) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (SecurityException se) {
			} catch (Exception e) {
			}

			if (tag) {
				DeviceInfo.dualSim = true;
				if (ob_phone0.toString().equals("5")
						&& ob_phone1.toString().equals("5")) {
					// 双卡都可以使用，则该语句运行
				} else if (!ob_phone0.toString().equals("5")
						&& ob_phone1.toString().equals("5")) {
					// 只有SIM1卡可以使用，则该语句运行
				} else if (ob_phone0.toString().equals("5")) {
					// 只有SIM0卡可以使用，则该语句运行
				}
			}
		}
		return tag;

	}
	/**
	 * 获取设备序列号。
	 */
	@SuppressLint("NewApi")
	private static String getDeviceSerial() {
		// Tries three sources in order, each only while the serial is still blank: Build.SERIAL on
		// Honeycomb or newer, then the ro.serialno property through android.os.SystemProperties
		// looked up by reflection, then /proc/cpuinfo.
		String serial = null;
		try {
			if (isHoneycombOrNewer()) {
				try {
					serial = Build.SERIAL;
				} catch (Exception e) {
					serial = null;
				}
			}
			if (StringUtil.isBlank(serial)) {
				try {
					Class<?> c = Class.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class);
					serial = (String) get.invoke(c, "ro.serialno");
				} catch (Exception e) {
				}
			}

			if (StringUtil.isBlank(serial)) {
				serial = readSerialFromCpuInfo();
			}
		} catch (Exception e) {
		}
		return serial;
	}

	/**
	 * Runs cat /proc/cpuinfo and stops at the first line containing Serial.
	 */
	private static String readSerialFromCpuInfo() {
		// Result when no Serial line is found within the first 99 lines.
		final String backupHint = "0000000000000000";
		String serial = backupHint;
		Process process = null;
		LineNumberReader input = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			input = new LineNumberReader(new InputStreamReader(
					process.getInputStream()));
			int lineCount = 1;
			while (lineCount < 100) {
				final String line = input.readLine();
				if (line == null) {
					break;
				}
				final int serialpos = line.indexOf("Serial");
				if (serialpos >= 0) {
					// Takes everything after the first colon, trimmed, so Serial : abc gives abc.
					// A line with no colon makes indexOf return -1, so the whole trimmed line is
					// used.
					serial = line.substring(line.indexOf(":") + 1,
							line.length()).trim();
					break;
				}
				lineCount++;
			}
		} catch (IOException ex) {
		}
		return serial;
	}
}
