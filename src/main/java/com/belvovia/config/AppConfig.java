/*
 * Holds process-wide startup configuration in static fields: screen and network flags, a storage
 * root with the directory paths built from it, and the prefs store behind persisted counters and
 * codes. Class initialization settles storageRoot before any path is derived from it. init()
 * creates prefs and then starts an InitTask thread, which calls createDirs, readChannelFromAssets,
 * incrementStartCount, the first-launch file cleanup, initInstallTime and loadInstallCode in that
 * order. appContext must be set before init, and the prefs-based methods need init to have run
 * first.
 */
package com.belvovia.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import com.belvovia.log.Logger;
import com.belvovia.cache.CacheStore;
import com.belvovia.util.StorageUtil;
import com.belvovia.util.StringUtil;

public final class AppConfig {
	/**
	 * Nothing in this class assigns it; init, readChannelFromAssets, getVersionCode and
	 * UrlHelper.buildCommonParams all dereference it.
	 */
	public static Context appContext;
	public static boolean sdCardChecked = false;
	/**
	 * Weak, so the singleton does not keep the context given to getInstance alive; init uses
	 * appContext, not this reference.
	 */
	private WeakReference contextRef = null;
	public static AppConfig instance = null;
	/**
	 * Created by init; loadInstallCode, incrementStartCount and initInstallTime throw
	 * NullPointerException if it is still null.
	 */
	public static CacheStore prefs;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static int currentNetworkType = -1;
	public static boolean useNetworkCache = false;
	public static boolean useVolleyCache = false;
	public static boolean channelEnabled = true;
	public static long lastCleanTime = 0l;
	public static long lastSyncTime = 0l;
	public static long lastUpdateTime = 0l;
	public static boolean networkReady = false;

	public static int retryCount = 0;

	/**
	 * 根路径
	 */
	public static String externalRoot = Environment
			.getExternalStorageDirectory().getPath();
	public static String storageRoot = Environment
			.getExternalStorageDirectory().getPath();
	static {
		// Must sit between the root fields and appDir, because static initializers run in textual
		// order and every derived path copies storageRoot. Only when storage is unmounted or
		// unwritable does it parse disk-usage output and take the first mount path whose
		// lower-cased form contains sdcard. If none matches, the default stays. Any Throwable is
		// printed, so class loading still succeeds.
		try {
			// 默认存储不可用时，改用路径中含有sdcard的存储器
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					|| !new File(storageRoot).canWrite()) {
				String result = StorageUtil.readDfOutput();
				String paths[] = StorageUtil.getStoragePaths(result);
				if (paths != null) {
					for (int i = 0; i < paths.length; i++) {
						if (paths[i] != null
								&& paths[i].toLowerCase().indexOf("sdcard") != -1) {
							storageRoot = paths[i];
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * These paths are fixed at class initialization; a later change to storageRoot does not move
	 * them.
	 */
	public static String appDir = storageRoot + "/BabyTing";
	public static String downloadDir = appDir + "/download";
	public static String imagesDir = appDir + "/images";
	public static String imageCacheDir = imagesDir;
	public static String configDir = appDir + "/config";
	public static String dataDir = appDir + "/data";
	public static String logDir = appDir + "/log";
	public static String playerDir = appDir + "/player";
	public static String sinvoicePcmPath = appDir
			+ "/sinvoice_record/sinvoice.pcm";
	public static final String recordDir = appDir + "/record";
	
	public static boolean dirsReady = true;

	/**
	 * 根据指定的路径创建目录
	 */
	public static void createDirs() {
		// mkdir makes only one level, so appDir must be created before its children. If
		// storageRoot itself is missing, every call fails, and the boolean results are ignored.
		File appDirFile = new File(appDir);
		if (!appDirFile.exists()) {
			appDirFile.mkdir();
		}

		File downloadDirFile = new File(downloadDir);
		if (!downloadDirFile.exists()) {
			downloadDirFile.mkdir();
		}

		File imagesDirFile = new File(imagesDir);
		if (!imagesDirFile.exists()) {
			imagesDirFile.mkdir();
		}

		File configDirFile = new File(configDir);
		if (!configDirFile.exists()) {
			configDirFile.mkdir();
		}

		File dataDirFile = new File(dataDir);
		if (!dataDirFile.exists()) {
			dataDirFile.mkdir();
		}

		File logDirFile = new File(logDir);
		if (!logDirFile.exists()) {
			logDirFile.mkdir();
		}
		File playerDirFile = new File(playerDir);
		if (!playerDirFile.exists()) {
			playerDirFile.mkdir();
		}
		File recordDirFile = new File(recordDir);
		if (!recordDirFile.exists()) {
			recordDirFile.mkdir();
		}
	}

	public static boolean logEnabled = true;

	/**
	 * 检测剩余空间大小
	 * 
	 * @param minNeedSize
	 *            最小可用空间
	 */
	public static boolean hasFreeSpace(long minNeedSize) {
		boolean ret = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Measures the default external root even when storageRoot was switched to a fallback.
			// An unmounted state returns false without measuring.
			StatFs stat = new StatFs(externalRoot);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long availableSpare = availableBlocks * blockSize;
			Logger.logDebug("剩余空间", "availableSpare = " + availableSpare);
			// Free space must exceed minNeedSize plus 1 MiB: for minNeedSize 5,000,000 it must be
			// above 6,048,576 bytes.
			if (availableSpare > minNeedSize + 1048576) {// 保留1M以上空间
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 判断app是否在正在运行 true:在运行 false：不在运行
	 */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 tasks. Returns true when this package is the top or the base
		// activity of any of them.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		String mPackageName = context.getPackageName();
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(mPackageName)
					|| info.baseActivity.getPackageName().equals(mPackageName)) {
				Logger.logInfo(
						"isAppRunning",
						info.topActivity.getPackageName()
								+ " info.baseActivity.getPackageName()="
								+ info.baseActivity.getPackageName());
				return true;
			}
		}
		return false;
	}
	
	// 首次启动时删掉igexin的deviceId数据库
	public static void clearIgexinDeviceId() {
		Logger.logDebug("MC", "doCleariGexinClientId MC.AppInfo.startTime:"+AppInfo.startCount);
		// Acts only when startCount is 1, so incrementStartCount must run first in the same
		// startup.
		if (AppInfo.startCount==1) {
			String igexinPath =  AppConfig.externalRoot.concat("/libs/").concat("com.igexin.sdk.deviceId.db");
			File igexinFile = new File(igexinPath);
			if (igexinFile.exists()) {
				igexinFile.delete();
				Logger.logDebug("MC", "doCleariGexinClientId del igexinPath");
			}
		}
	}

	/**
	 * 获取图片显示地址
	 */
	public static String getImageBaseUrl() {
		return null;
	}

	/**
	 * 获取接口地址
	 */
	public static String getBaseUrl() {
		return null;
	}

	/**
	 * 初始化安装唯一标识码
	 */
	public static void loadInstallCode() {
		// A blank stored code means first run: a new random code is generated and committed, so
		// later launches reuse it.
		String ic = prefs.getString("installCode", "");
		if (StringUtil.isBlank(ic)) {
			AppInfo.installCode = StorageUtil.generateRandomCode();
			prefs.putString("installCode", AppInfo.installCode);
			prefs.commitEdits();
		} else {
			AppInfo.installCode = ic;
		}
	}

	// APP启动次数
	public static void incrementStartCount() {
		// The key is named startTime but holds the launch count; a missing value reads as 0, so
		// the first launch stores 1.
		int startCount = prefs.getInt("startTime", 0);
		startCount++;
		prefs.putInt("startTime", startCount);
		prefs.commitEdits();
		AppInfo.startCount = startCount;
		Logger.logDebug("cccmax", "startTime = " + AppInfo.startCount);
	}

	/**
	 * 从assets下的td配置文件中读取channel,key-value格式
	 */
	public static void readChannelFromAssets() {
		if (channelEnabled) {
			InputStream inputStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			HashMap<String, String> paramMap = new HashMap<String, String>();
			try {
				// A missing asset throws IOException, which is printed, leaving the default
				// channel.
				inputStream = appContext.getAssets().open("td");
				inputStreamReader = new InputStreamReader(inputStream);
				bufferedReader = new BufferedReader(inputStreamReader);
				String readLine = null;
				while ((readLine = bufferedReader.readLine()) != null) {
					// Only the first two pieces count. "channel=A=B" stores A. A line without "="
					// or with an empty value such as "channel=" is skipped. "channel = A" yields
					// the key "channel ", which does not match. For repeated keys, the last line
					// wins.
					String[] split = readLine.trim().split("=");
					if (split != null && split.length > 1) {
						paramMap.put(split[0], split[1]);
					}
				}
				String channel = paramMap.get("channel");
				if (!TextUtils.isEmpty(channel)) {
					AppInfo.channel = channel;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bufferedReader != null) {
						bufferedReader.close();
					}
					if (inputStreamReader != null) {
						inputStreamReader.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化app的安装时间，只初始化一次
	 */
	public static void initInstallTime() {
		// A stored 0 is treated as never set and replaced by the current time. The value is
		// written back on every call, so the first time persists.
		long installTime = prefs.getLong("installTime");
		if (installTime == 0) {
			installTime = System.currentTimeMillis();
		}
		prefs.putLong("installTime", installTime);
		prefs.commitEdits();
		AppInfo.installTime = installTime;
		// 计算已安装天数
		long currentTime = System.currentTimeMillis();
		long savedInstallTime = prefs.getLong("installTime");
		if (savedInstallTime == 0) {
			AppInfo.daysInstalled = 0;
		} else {
			// Whole days, truncated: an install 1.9 days ago gives 1.
			AppInfo.daysInstalled = (int) ((currentTime - savedInstallTime) / 86400000);
		}
	}

	/**
	 * 获取应用当前版本号
	 * 
	 */
	public static int getVersionCode() {
		PackageManager pm = appContext.getPackageManager();
		int versionCode = 0;
		PackageInfo info;
		try {
			info = pm.getPackageInfo(appContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private AppConfig(Context context) {
		contextRef = new WeakReference(context);
	}

	/**
	 * Returns null for a null context. Otherwise the first context given creates the single
	 * instance, and later contexts are ignored.
	 */
	public static synchronized AppConfig getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	/*
	 * app初始化调用
	 */
	public final void init() {
		Log.d("JON", "init");
		// prefs is assigned before start(), so the init thread sees it. The remaining steps run
		// asynchronously, so AppInfo values such as channel may still hold defaults right after
		// init returns.
		prefs = new CacheStore(appContext);

		Thread initThread = new Thread(new InitTask(this));
		initThread.setPriority(Thread.MAX_PRIORITY);// 最大优先级
		initThread.start();
	}
}
