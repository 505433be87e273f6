/*
 * Deletes cached data on a worker thread for each option name found in the listener's selected
 * list, matched by position: 0 is the images directory, 1 the player directory, 2 the record
 * directory plus the localmsg table, and 3 the network data cache. When done it posts message 3 to
 * the settings view's handler, but only if a SettingsView is still the current view.
 */
package com.belvovia.ui.view;

import com.valbelor.RApplication;
import com.belvovia.config.AppConfig;
import com.belvovia.config.NetworkDataCache;
import com.belvovia.db.LocalDatabase;
import com.belvovia.log.Logger;

import java.io.File;

final class CacheCleanTask implements Runnable {
	final CacheCleanListener listener;

	CacheCleanTask(CacheCleanListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if(listener.selectedOptions.contains(listener.optionNames[0])){
			SettingsView.clearDirectory(new File(AppConfig.imagesDir)); 
			Logger.logDebug("cache clean", "清理图片缓存");
		}
		if(listener.selectedOptions.contains(listener.optionNames[1])){
			SettingsView.clearDirectory(new File(AppConfig.playerDir)); 
			Logger.logDebug("cache clean", "清理音频缓存");
		}
		if(listener.selectedOptions.contains(listener.optionNames[2])){
			SettingsView.clearDirectory(new File(AppConfig.recordDir)); 
			new LocalDatabase(listener.settingsView.getContext()).clearTable("localmsg");
			Logger.logDebug("cache clean", "清理留言缓存");
		}
		if(listener.selectedOptions.contains(listener.optionNames[3])){
			NetworkDataCache ndc= new NetworkDataCache(RApplication.instance);
			ndc.clearCache();
			ndc.close();
			Logger.logDebug("cache clean", "清理网络数据缓存");
		}
		//检查是否还在待清理页面
		if (listener.activity.getViewManager().getCurrentView() instanceof SettingsView) {
			// The result goes through the handler because SettingsHandler hides the progress bar
			// and shows the toast, and that work belongs on the handler's thread, not this worker.
			listener.settingsView.handler.sendEmptyMessage(3);
			Logger.logDebug("cache clean", "清理完成!");
		}
	}
}
