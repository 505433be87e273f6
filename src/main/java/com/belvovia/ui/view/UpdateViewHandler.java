/*
 * Applies UpdateView's events on the handler's thread. what 65 carries a status string, 67 an
 * Integer percentage and 27 an ActionResult. 100123 is posted by this handler to itself to install
 * the APK after a delay. It reads and writes the view's package-private widgets directly, and it
 * uses UpdateManager's bbcState and bbtState to choose between installing now and waiting for the
 * other step.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.bbting.R;
import com.valbelor.WakeLockManager;
import com.belvovia.config.AppConfig;
import com.belvovia.device.client.ActionResult;
import com.belvovia.update.BbcUpdateState;
import com.belvovia.update.BbtDownloadState;
import com.belvovia.update.UpdateManager;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

final class UpdateViewHandler extends Handler {
	final UpdateView view;

	UpdateViewHandler(UpdateView updateView) {
		view = updateView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 65) {
			String result = (String) msg.obj;
			if (StringUtil.isBlank(result))
				return;
			// The device download has finished, so its icon turns to done and the install row
			// starts spinning.
			if (result.equals("downloadFinish")) {
				view.setIcon(view.downloadIcon,R.drawable.bar_icon_loading_succeed);
				view.setIcon(view.updateIcon,R.drawable.bar_icon_updating);
			} else if (result.equals("updateFinish")) {
				view.setIcon(view.updateIcon,R.drawable.bar_icon_loading_succeed);
				/**
				 * 猫的更新完成后 如果有听的需要更新 跳过关闭按钮直接更新听
				 * 否则 显示关闭按钮 供用户手动退出
				 */
				if (view.updateInfo == null || (view.updateInfo!=null && !view.autoUpdateCheck.isChecked())) {
					// No APK step is pending, so the page ends here with the close button.
					view.refreshButtons();
					view.closeButton.setVisibility(View.VISIBLE);
					return;
				} 
				// If the APK is already downloaded, the spinner is shown and message 100123
				// installs it 3000 ms later. Otherwise the bbting_download_Finish branch handles
				// it when it arrives, and that branch installs once bbcState is UPDATE_SUCCESS.
				if(UpdateManager.getInstance().bbtState == BbtDownloadState.DOWNLOAD_SUCCESS) {
					view.bottomLayout.setVisibility(View.VISIBLE);
					view.setIcon(view.actionIcon, R.drawable.bar_icon_updating);
					view.actionText.setVisibility(View.INVISIBLE);
					view.progressText.setVisibility(View.VISIBLE);
					sendEmptyMessageDelayed(100123, 3000);
				} 
			} else if (result.equals("updateFail")) {
				ToastManager.showToast("贝比猫更新失败，请重试");
				view.setIcon(view.updateIcon,R.drawable.bar_icon_loading_fail);
				view.failText.setVisibility(View.VISIBLE);
			} else if (result.equals("bbting_download_Finish")) {
				view.refreshButtons();
				// Installs at once only if there is no device update or that update has already
				// succeeded; otherwise the install waits for updateFinish.
				if(view.sourceVersion == null || UpdateManager.getInstance().bbcState==BbcUpdateState.UPDATE_SUCCESS) {
					view.installApk();
				}
			} else if(result.equals("bbting_download_Fail")) {
				view.refreshButtons();
			}
		} else if (msg.what == 67) {
			int progress = (Integer) msg.obj;
			// An obj of 42 gives the text ' (42%)'; obj must be an Integer or the cast throws.
			view.progressText.setText(" ("+progress+"%)");
		} else if (msg.what == 27) {
			ActionResult data = (ActionResult) msg.obj;
			if (data.action.equals("updat_bbc")) {
				// A battery_low result only shows a toast. Any other reply starts the run,
				// repeating init's in-progress setup, and also starts the APK download when the
				// user opted in.
				if(!StringUtil.isBlank(data.data) && "battery_low".equals(data.data)) {
					ToastManager.showToast("电量过低,请充电后更新");
				} else {
					UpdateManager.getInstance().updateRunning = true;
					view.progressLayout.setVisibility(View.VISIBLE);
					view.startButton.setVisibility(View.GONE);
					WakeLockManager.getInstance().acquire();
					view.downloadLayout.setVisibility(View.VISIBLE);
					view.installLayout.setVisibility(View.VISIBLE);
					if(UpdateManager.getInstance().bbcState==BbcUpdateState.DOWNLOADING) {
						view.setIcon(view.downloadIcon, R.drawable.bar_icon_updating);
					} else {
						view.setIcon(view.downloadIcon,R.drawable.bar_icon_loading_succeed);
						view.setIcon(view.updateIcon,R.drawable.bar_icon_updating);
						view.failText.setVisibility(View.INVISIBLE);
					}
					if(view.updateInfo!=null && view.autoUpdateCheck.isChecked()) {
						UpdateManager.getInstance().downloadBbting(AppConfig.downloadDir,view.getApkFileName());
					}
					view.refreshButtons();
				}
			}
		}else if(msg.what== 100123) {
			view.refreshButtons();
			view.installApk();
		}
	}
}
