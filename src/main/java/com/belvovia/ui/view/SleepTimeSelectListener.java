/*
 * Turns a sleep-timer option index into minutes in manageView.pendingCount: ids 0 to 4 give 0 to
 * 60 in 15-minute steps and id 5 gives 1; other ids leave it unchanged until the timer is
 * confirmed.
 */
package com.belvovia.ui.view;

/**
 * 设置View(DeviceSettingsView)的定时选项的选择监听
 *
 */
final class SleepTimeSelectListener implements SelectionListener {

	SleepTimeSelectListener(DeviceSettingsView manageView) {
		this.manageView = manageView;
	}

	final DeviceSettingsView manageView;

	@Override
	public final void onSelected(int id) {
		//不同的选择给pendingCount赋值
		switch (id) {
		case 0:
			manageView.pendingCount = 0;
			break;
		case 1:
			manageView.pendingCount = 15;
			break;
		case 2:
			manageView.pendingCount = 30;
			break;
		case 3:
			manageView.pendingCount = 45;
			break;
		case 4:
			manageView.pendingCount = 60;
			break;
		case 5:
			manageView.pendingCount = 1;
			break;
		}
	}

}
