/*
 * Starts a cache clean when the dialog's selection is confirmed. It shows the settings view's
 * progress bar, then runs CacheCleanTask on a new thread, which reads the four fields held here.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.valbelor.MainActivity;
import com.belvovia.log.Logger;

import java.util.ArrayList;

final class CacheCleanListener implements SelectionCallback{
	final SettingsView settingsView;
	/**
	 * The same list is handed to the dialog. CacheCleanTask checks it against each option name, so
	 * it must hold the chosen names when the task runs.
	 */
	final ArrayList selectedOptions;
	final String[] optionNames;
	final MainActivity activity;

	CacheCleanListener(SettingsView view, ArrayList options,
			String[] cates, MainActivity a) {
		settingsView = view;
		selectedOptions=options;
		optionNames = cates;
		activity=a;
	}

	@Override
	 public final void onSelected(int selected) {
		settingsView.cacheProgressBar.setVisibility(View.VISIBLE);
		new Thread(new CacheCleanTask(this)).start();
		Logger.logDebug("cache clean", "开始清理...");
	}
}
