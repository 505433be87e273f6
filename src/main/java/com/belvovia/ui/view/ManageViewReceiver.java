/*
 * Forwards bus events for the device settings view onto its messageHandler. Commands 27 and 65
 * become messages whose what is the command and whose obj is the payload. Every command is logged,
 * and any other command goes no further.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

/**
 * 设置View(DeviceSettingsView)的每一个指令处理响应
 *
 */
final class ManageViewReceiver implements EventListener {

	final DeviceSettingsView manageView;

	ManageViewReceiver(DeviceSettingsView manageView) {
		this.manageView = manageView;
	}

	//指令的处理
	@Override
	public final void  handle(int cmd, Object jsonMsg) {
		Logger.logDebug( "BbcatManageView","receiver:"+jsonMsg);
		switch (cmd) {
		case 27:
			manageView.messageHandler.sendMessage(manageView.messageHandler.obtainMessage(27, jsonMsg));
			break;
		case 65:
			manageView.messageHandler.sendMessage(manageView.messageHandler.obtainMessage(65, jsonMsg));
			break;				
		}
	}

}
