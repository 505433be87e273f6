/*
 * Runs settings work on the handler's thread. Message 0 starts the DLNA controller, 1 stops it,
 * and 3 hides the cache progress bar and shows the finished toast after a cache clean.
 */
package com.belvovia.ui.view;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.util.ToastManager;

final class SettingsHandler extends Handler {

	final com.belvovia.ui.view.SettingsView settingsView;

	SettingsHandler(SettingsView view) {
		super();
		settingsView = view;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			settingsView.handler.removeMessages(0);
			DlnaController.getInstance().init(settingsView.getContext());
			break;
		case 1:
			settingsView.handler.removeMessages(1);
			DlnaController.getInstance().stopDlna();
			break;
		case 3:
			// Message 3 is sent from CacheCleanTask's worker thread; handling it here keeps the
			// view change on the handler's thread.
			settingsView.cacheProgressBar.setVisibility(View.GONE);
			Resources res=settingsView.getContext().getResources();
			ToastManager.showToast(res.getString(R.string.cache_mem_finished));
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
