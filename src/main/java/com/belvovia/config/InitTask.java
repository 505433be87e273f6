/*
 * Runs AppConfig's startup steps on the thread started by init: device info, directories, the
 * asset channel and its analytics tagging, then start count, first-launch cleanup, install time
 * and install code.
 */
package com.belvovia.config;

import com.belvovia.util.DeviceInfoUtil;

final class InitTask implements Runnable {

	final AppConfig owner;

	InitTask(AppConfig config) {
		owner = config;
	}

	@Override
	public final void run() {
		DeviceInfoUtil.collectDeviceInfo();

		// 创建必要目录
		AppConfig.createDirs();

		// 读入渠道号
		AppConfig.readChannelFromAssets();
		// Must follow readChannelFromAssets so analytics receives the asset channel rather than
		// the default.
		com.umeng.analytics.AnalyticsConfig.setChannel(AppInfo.channel);

		// APP启动次数
		AppConfig.incrementStartCount();

		// 首次启动时清空igexin的db
		AppConfig.clearIgexinDeviceId();

		// 初始化app安装时间
		AppConfig.initInstallTime();

		// 安装唯一标识码
		AppConfig.loadInstallCode();
	}
}
