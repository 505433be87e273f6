/*
 * Turns messages posted to this Handler into updates of one DeviceSettingsView, choosing the
 * branch by msg.what. Device action results (27) carry an ActionResult whose action name picks one
 * of the view's static result handlers. Update check results (65) carry a status string that
 * closes the check popup and then shows a toast or sets the update dot. The timeout message
 * (1000), which the view posts ten seconds after starting a check, acts only while that popup is
 * still showing.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.device.client.ActionResult;
import com.belvovia.update.UpdateManager;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

final class DeviceHandler extends Handler {
    /**
     * The view that every branch reads and changes; it is set once in the constructor.
     */
    final DeviceSettingsView owner;

    DeviceHandler(DeviceSettingsView v) {
        owner = v;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // device action result
            case 27: {
                owner.getContext();
                // msg.obj must be an ActionResult here; an action name not matched below is
                // ignored.
                ActionResult result = (ActionResult) msg.obj;
                if (result.action.equals("SetClock")) {
                    DeviceSettingsView.handleSetClockResult(owner, result.data);
                } else if (result.action.equals("SetAlarm")) {
                    DeviceSettingsView.handleAlarmResult(owner, result.data);
                } else if (result.action.equals("GetDeviceInfo")) {
                    DeviceSettingsView.handleDeviceInfo(owner, result.data);
                } else if (result.action.equals("SetChildLock")) {
                    DeviceSettingsView.handleChildLockResult(owner);
                }
                break;
            }
            // update check result
            case 65: {
                // The popup closes first, so even blank or unrecognised data ends the waiting
                // state.
                if (owner.popupWindow != null && owner.popupWindow.isShowing())
                    owner.popupWindow.dismiss();
                String data = (String) msg.obj;
                if (StringUtil.isBlank(data)) {
                    break;
                }
                if (data.equals("notUpdate")) {
                    ToastManager.showToast("已是最新版本");
                    owner.updateDot.setVisibility(View.GONE);
                } else if (data.equals("checkFail")) {
                    if (UpdateManager.getInstance().bbcUpdateInfo != null) {
                        String tip = UpdateManager.getInstance().bbcUpdateInfo
                                .optString("error_msg");
                        tip = StringUtil.isBlank(tip) ? "请求失败，请重试" : tip;
                        ToastManager.showToast(tip);
                    }
                } else if (data.equals("hasUpdate")) {
                    // The dot is shown only when the version text is non-blank, which it is after
                    // handleDeviceInfo has written the device version.
                    if (!StringUtil.isBlank(owner.versionText.getText().toString())) {
                        owner.updateDot.setVisibility(View.VISIBLE);
                    }

                } else if (data.equals("hasBBTingUpdate")) {
                    if (!StringUtil.isBlank(owner.versionText.getText().toString())) {
                        owner.updateDot.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // update check timed out
            case 1000: {
                // The delayed timeout is not removed when a result arrives; this check makes a
                // late timeout do nothing once case 65 has closed the popup.
                if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
                    owner.popupWindow.dismiss();
                    ToastManager.showToast("检测超时");
                }
                break;
            }
            default:
                break;
        }
    }
}
