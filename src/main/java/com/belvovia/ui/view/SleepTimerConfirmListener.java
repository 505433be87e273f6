/*
 * Confirms the sleep timer when the callback reports id 7. It converts manageView.pendingCount
 * minutes to timerSeconds, sends the minutes as a string to DlnaController.setClock, then calls
 * MainActivity.onSleepTimerSet; other ids are ignored.
 */
package com.belvovia.ui.view;

import com.valbelor.MainActivity;
import com.belvovia.device.client.DlnaController;

/**
 * 设置View(DeviceSettingsView)的定时确定按钮的实现
 *
 */
final class SleepTimerConfirmListener implements SelectionCallback {

	final DeviceSettingsView manageView;
	final MainActivity activity;

	SleepTimerConfirmListener(DeviceSettingsView manageView,
			MainActivity activity) {
		this.manageView = manageView;
		this.activity = activity;
	}

	//定时的确定键的实现
	@Override
	public final void onSelected(int id) {
		if (id == 7) {
			// Example: a pendingCount of 15 gives 900 seconds.
			manageView.timerSeconds = manageView.pendingCount * 60;
			//开始启动定时
			DlnaController.getInstance().setClock(manageView.pendingCount + "");
			MainActivity.onSleepTimerSet();
		}
	}

}
