/*
 * Helpers around local storage and the app process: free space under AppConfig.storageRoot, file
 * writes, extension-filtered listings, discovery of storage paths, a six-digit random code and a
 * foreground check. readDfOutput captures df output as text, and getStoragePaths parses lines of
 * that kind into paths. writeFile and doWriteFile are both static synchronized, so writes are
 * serialized on the class lock.
 */
package com.belvovia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.belvovia.config.AppConfig;
import com.valbelor.RApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/**
 * 本地存储卡操作工具类
 */
public final class StorageUtil {
	public static String lastPath = "";

	private static List storagePathCache = null;
	
	public static Stack navStack = new Stack();

	/** 
	 * 读取存储根目录的剩余可用字节数
	 */
	public static long getAvailableStorageBytes() {
		// Returns -1 when external storage is not mounted and the storage root is not writable, or
		// when StatFs fails; otherwise block size times available blocks, e.g. 4096 × 1000 =
		// 4,096,000 bytes.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED))
			if (!(new File(AppConfig.storageRoot).canWrite()))
				return -1;
		try {
			final String path = AppConfig.storageRoot;
			final StatFs statfs = new StatFs(path);
			final long blockSize = statfs.getBlockSize();
			final long availableBlocks = statfs.getAvailableBlocks();
			return blockSize * availableBlocks;
		} catch (Throwable t) {
		}
		return -1;
	}
	
	public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().
				                 getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static synchronized boolean writeFile(final File file, final byte[] data)
			throws IOException {
		boolean result = doWriteFile(file, data);
		return result;
	}//end writeFile

	public static File[] listFilesByExtension(File dir, String ext) {
		return dir.listFiles(new ExtensionFilter(ext));
	}//end listFilesByExtension
	
	/**
	 * Returns null for blank input. Each line yields the text from its first slash to its first
	 * colon, or to its first space when there is no colon, kept only if that path exists, is
	 * writable and is not yet listed; /mnt/sdcard: ... gives /mnt/sdcard. On Gingerbread or newer,
	 * a non-empty result from StorageManager.getVolumePaths, called by reflection, replaces that
	 * list without those checks.
	 */
	public static String[] getStoragePaths(String input) {
		if(StringUtil.isBlank(input))
			return null;
		
		String[] paths = null;
		final String[] lines = input.split("\n");
		if(lines != null && lines.length > 0) {
			final List list = new ArrayList();
			
			for(int i=0;i<lines.length;i++) {
				final String line = lines[i].trim();
				final int start = line.indexOf("/");
				int end = line.indexOf(":");
				
				if(end == -1)
					end = line.indexOf(" ");
				
				if(end > start && start >= 0) {
					final String path = line.substring(start, end);
					
					final File file = new File(path);
					if(!list.contains(path) && file.exists() && file.canWrite()) 
						list.add(path);
				}
			}
			
			if(list.size() > 0) {
				paths = new String[list.size()];
				list.toArray(paths);
			}
		}

		if(DeviceInfoUtil.isGingerbreadOrNewer()) {
			StorageManager sm = (StorageManager)RApplication.instance.getSystemService(Context.STORAGE_SERVICE);
			try {
				//通过反射获取存储卷路径列表，非空时取代上面解析出的路径
				Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
				String[] volumePaths = (String[])getVolumePaths.invoke(sm);
				if(volumePaths != null && volumePaths.length > 0)
					paths = volumePaths;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return paths;
	}

	/**
	 * Returns the text read from /system/bin/df, decoded with the default charset in 1024-byte
	 * chunks; on failure it returns whatever was read so far, possibly empty.
	 */
	public static String readDfOutput() {
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		try {
			ProcessBuilder processBuilder = new ProcessBuilder("/system/bin/df");
			final Process process = processBuilder.start();
			is = process.getInputStream();
			final byte[] buffer = new byte[1024];
			while (true) {
				int readCount = is.read(buffer);
				if (readCount == -1) {
					break;
				}
				sb.append(new String(buffer, 0, readCount));
			}
			is.close();
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * Returns false for null data or when opening or writing fails; the file is truncated and
	 * replaced, not appended to. An IOException from createNewFile is not caught and reaches the
	 * caller.
	 */
	private static synchronized boolean doWriteFile(final File file, final byte[] data)
			throws IOException {
		boolean ok = false;
		if (data == null)
			return ok;
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(file, false);
			fos.write(data);
			fos.flush();
			ok = true;
		} catch (final Exception e) {
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ok;
	}//end doWriteFile

	public static String generateRandomCode() {
		final StringBuilder string = new StringBuilder();
		final Random generator = new Random();
		while (string.length() < 6) {
			// nextInt() % 10 lies in -9..9, so abs gives one digit 0..9; the code is six such
			// digits and can start with 0.
			string.append(Math.abs(generator.nextInt() % 10));
		}
		return string.toString();
	}

	/**
	 * True only when a running process is named exactly like the package and has foreground
	 * importance; AppConfig.appContext must be set.
	 */
	public static boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) AppConfig.appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		String appPkgName = AppConfig.appContext.getPackageName();
		List procs = am.getRunningAppProcesses();
		if (procs != null) {
			final Iterator i = procs.iterator();
			while (i.hasNext()) {
				final ActivityManager.RunningAppProcessInfo pid = (ActivityManager.RunningAppProcessInfo) i
						.next();
				if (pid.processName.equals(appPkgName)
						&& pid.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return true;
			}
		}
		return false;
	}
}//end StorageUtil
