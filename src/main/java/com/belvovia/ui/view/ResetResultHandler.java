/*
 * Applies reset results to ProblemFixView and uses its finished flags to skip events for a side
 * that is not pending. Event 69 carries the BBC reply. Event 68 ends the BBT step for restart
 * modes 1 and 5. For cache modes 2 and 6, event 68 starts a rebind whose outcome arrives as event
 * 52.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.DeviceInfo;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

final class ResetResultHandler extends Handler {
	final ProblemFixView owner;

	ResetResultHandler(ProblemFixView resetView) {
		owner = resetView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 69:
			if (!owner.bbcFinished) {
				String isSucceed = (String) msg.obj;
				owner.bbcFinished = true;
				Logger.logDebug("PushReceiver", "reset getui BBC isSucceed=" + isSucceed);
				// Anything other than the exact string "true", including null or blank, counts as
				// failure. Failure also marks BBT finished, so the whole operation ends with only
				// the popup closed.
				if (StringUtil.isBlank(isSucceed) || !"true".equals(isSucceed)) {
					owner.bbtFinished = true;
					ToastManager.showToast("操作贝比猫失败");
					owner.cancelProcessing();
				} else {
					owner.checkResetFinish();
				}
			}
			break;
		case 68:
			if (owner.bbtFinished) {
				break;
			}

			switch (owner.mode) {
			case 1: // fall through
			case 5:
				owner.bbtFinished = true;
				owner.checkResetFinish();
				break;
			case 2:
			case 6:
				String clientId = AppConfig.prefs.getString("clientid", "");
				String friendlyName = AppConfig.prefs.getString("binded_friendly_name",
						"");
				// Rebinding needs the stored client id, the bound name and a user id. If any of
				// them is blank, the reset fails at once through onResetResult(false).
				if (StringUtil.isBlank(clientId) || StringUtil.isBlank(friendlyName)
						|| StringUtil.isBlank(AppHelper.getUserId())) {
					owner.onResetResult(false);
				} else {
					AppHelper.bindDevice(AppHelper.getUserId(), DeviceInfo.deviceId, clientId, friendlyName);
				}
				break;
			default:
				break;
			}
			break;
		case 52:
			if (!owner.bbtFinished) {
				boolean result = (Boolean) msg.obj;
				owner.onResetResult(result);
			}
			break;

		default:
			break;
		}
	}
}
