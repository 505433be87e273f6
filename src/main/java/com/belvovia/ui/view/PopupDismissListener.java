/*
 * When the settings view's popup closes, removes every pending message with what 1000 from that
 * view's messageHandler so none is delivered afterwards.
 */
package com.belvovia.ui.view;

import android.widget.PopupWindow;

/**
 * 设置View(DeviceSettingsView)的弹窗关闭时的处理
 *
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final DeviceSettingsView manageView;

	PopupDismissListener(DeviceSettingsView manageView) {
		this.manageView = manageView;
	}

	@Override
	public final void onDismiss() {
		//移除队列中待处理的消息
		manageView.messageHandler.removeMessages(1000);
	}

}
