/*
 * Counts down the settings view's sleep timer: each tick lowers manageView.timerSeconds by one and
 * refreshes its text, and onFinish sets it to 0 and refreshes again.
 */
package com.belvovia.ui.view;

import android.os.CountDownTimer;

import com.belvovia.log.Logger;

/**
 * 倒计时并且刷新
 *
 */
final class SleepCountDownTimer extends CountDownTimer {

	final DeviceSettingsView manageView;

	SleepCountDownTimer(DeviceSettingsView manageView, long millisInFuture) {
		super(millisInFuture, 1000);
		this.manageView = manageView;
	}

	//每过一秒响应一次
	@Override
	public final void onTick(long millisUntilFinished) {
		manageView.timerSeconds -= 1;
		manageView.refreshTimerText();
		// A count that was 0 when ticking began reaches -1 here and the timer stops.
		if (manageView.timerSeconds < 0) {
			this.cancel();
		}
		Logger.logDebug("lanxi" , "onTick time=" + manageView.timerSeconds);
	}

	//设置定时完成了，文本置零
	@Override
	public final void onFinish() {
		manageView.timerSeconds = 0;
		manageView.refreshTimerText();
		Logger.logDebug("lanxi" , "onFinish time=" + manageView.timerSeconds);
	}

}
