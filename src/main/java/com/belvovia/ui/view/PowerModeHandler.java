/*
 * Handles event 70 for PowerModeView on its handler's thread. Results for any action other than
 * setPowerMode are ignored. If the result data is exactly "true", the view's chosen mode is stored
 * in DeviceSettingsView.powerMode, a success toast is shown and the view closes; otherwise a retry
 * toast is shown.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.device.client.ActionResult;
import com.belvovia.util.ToastManager;

final class PowerModeHandler extends Handler {
	final PowerModeView owner;

	PowerModeHandler(PowerModeView powerModeView) {
		owner = powerModeView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 70:
			ActionResult result = (ActionResult) msg.obj;
			if ("setPowerMode".equals(result.action)) {
				if ("true".equals(result.data)) {
					DeviceSettingsView.powerMode = owner.powerMode;
					ToastManager.showToast("设置成功");
					owner.dismissCurrentView();
				} else {
					ToastManager.showToast("设置失败,请重试");
				}
			}
			break;
		default:
			break;
		}
	}
}
