/*
 * Background thread that trims the directories given to it. Every 15 seconds it wakes from a timed
 * wait. If BitmapCache.diskCheckPending is set, it clears the flag and lists each directory's
 * files. When a directory holds more than 2000 files, or more than 50 while known free storage is
 * under 20 MB, it sorts the files by last-modified order and deletes from the end. It exits when
 * monitorRunning turns false or the wait is interrupted.
 */
package com.garvolio.util.dmimage;

import android.util.Log;

import com.belvovia.config.AppConfig;
import com.belvovia.util.FileLastModifiedComparator;
import com.belvovia.util.StorageUtil;

import java.io.File;
import java.util.Arrays;

/**
 * 磁盘缓存监测线程
 */
final class DiskCacheMonitor extends Thread {

	private String[] directories;

	public final void setDirectories(String[] files) {
		directories = files;
	}

	@Override
	public final void run() {
		loop: while (BitmapCache.monitorRunning) {
			try {
				synchronized (this) {
					try {
						this.wait(15 * 1000);
						if (!BitmapCache.monitorRunning) return;
						if (!BitmapCache.diskCheckPending) {
							continue loop;
						}
						BitmapCache.diskCheckPending = false;
					} catch (InterruptedException e) {
						if (AppConfig.sdCardChecked)
							Log.e("cache", "exit diskCache monitor!");
						return;
					}
				}
				if (directories != null) {
					for (int i = 0; i < directories.length && BitmapCache.monitorRunning; i++) {
						String dir = directories[i];
						File f = new File(dir);
						if (f.exists() && f.isDirectory()) {
							File[] files = StorageUtil.listFilesByExtension(f, "*");
							if (files != null) {
								int len = files.length;
								// A zero or negative reading disables the low-storage rule,
								// leaving only the 2000-file limit.
								long totalStorage = StorageUtil.getAvailableStorageBytes();
								boolean storageLow = len > 2000 || (totalStorage > 0
										&& totalStorage < 20 * 1024 * 1024 && len > 50);
								if (storageLow) {
									Arrays.sort(files, new FileLastModifiedComparator());
									int endIndex = files.length;
									if (AppConfig.sdCardChecked)
										Log.e("cache", "开始收缩图片磁盘缓存..." + dir + " len:" + len + " lastFile:"
												+ (endIndex > 0 ? files[endIndex - 1].getAbsolutePath() : null));
									if (len > 2000) {
										// Example: with 2300 files, indices 2299 down to 1999 are
										// deleted, 301 files, leaving 1999.
										while (endIndex >= 2000 && BitmapCache.monitorRunning) {
											--endIndex;
											files[endIndex].delete();
										}
									} else {
										// Example: with 80 files and low storage, indices 79 down
										// to 50 are deleted, leaving 50.
										while (endIndex > 50 && BitmapCache.monitorRunning) {
											--endIndex;
											files[endIndex].delete();
										}
									}
									if (AppConfig.sdCardChecked)
										Log.e("cache", "结束收缩图片磁盘缓存..." + dir + " 剩余:" + endIndex);
								}
							}
						}
					}
				}
				// Cleared again after the scan, so loads made during it do not trigger an
				// immediate rescan.
				BitmapCache.diskCheckPending = false;
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
}
