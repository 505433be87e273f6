/*
 * Screen that resets the push service on this phone (BBT), on the connected renderer (BBC), or on
 * both, either by restarting the service or by clearing its cache first. Tapping an option row
 * sets mode. The confirm button runs the matching reset, marks each started side unfinished and
 * shows a blocking wait popup with a 30-second ProcessTimeoutTimer. Results arrive on the event
 * bus as events 52, 68 and 69; ResetResultCallback and ResetResultHandler set the flags back and
 * call onResetResult or checkResetFinish. The page closes once both flags are true, and onDismiss
 * unregisters the listener and stops the popup.
 */
package com.belvovia.ui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.valbelor.WakeLockManager;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.igexin.sdk.PushManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemFixView extends TitledPageView {
	private LinearLayout optionLayout1;
	private LinearLayout optionLayout2;
	private LinearLayout optionLayout3;
	private LinearLayout optionLayout4;
	private LinearLayout optionLayout5;
	private RadioButton optionRadio1;
	private RadioButton optionRadio2;
	private RadioButton optionRadio3;
	private RadioButton optionRadio4;
	private RadioButton optionRadio5;
	private Button confirmButton;
	MainActivity activity;
	private PopupWindow popup;
	private CountDownTimer timer;
	TextView statusText;
	int elapsedSeconds = 0;

	/**
	 * Starts at 5, which no option row sets, so confirming before tapping any row restarts both
	 * services. The rows map option1 to 2, option2 to 6, option3 to 1, option4 to 4 and option5 to
	 * 3.
	 */
	int mode = 5; // 1-只重启BBT推送服务, 2-清除BBT缓存, 3-只重启BBC推送服务,
					// 4-清除BBC缓存, 5-重启BBT/BBC推送服务, 6-清除BBT/BBC缓存

	boolean bbtFinished = true;
	/**
	 * Both flags start true, meaning nothing is pending. onClick clears the flag of each side it
	 * starts and ResetResultHandler sets it back, so an event arriving for a side whose flag is
	 * already true is ignored.
	 */
	boolean bbcFinished = true;

	/**
	 * Bus events are reposted here so that toasts, popup changes and dismissal run on the thread
	 * that built this view.
	 */
	Handler handler = new ResetResultHandler(this);

	/**
	 * One listener is registered for events 52, 68 and 69 in init and removed in onDismiss.
	 */
	private ListenerAdapter resultListener = new ListenerAdapter(new ResetResultCallback(
			this));

	private RadioButton selectedRadio = null;

	public ProblemFixView(Context context) {
		super(context);
	}

	/**
	 * Keeps the radio buttons mutually exclusive: the previous choice is unchecked before the new
	 * one is checked. selectedRadio is null until the first tap.
	 */
	private void selectRadio(RadioButton newRadio) {
		if (selectedRadio != null) {
			selectedRadio.setChecked(false);
		}

		selectedRadio = newRadio;
		selectedRadio.setChecked(true);
	}

	/**
	 * Deletes depth-first, because File.delete does not remove a non-empty directory. A null
	 * listing is treated like an empty directory, and failed deletes are ignored.
	 */
	private void deleteRecursively(File file) {
		if (file == null || !file.exists()) {
			return;
		}

		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}

			for (File f : files) {
				deleteRecursively(f);
			}

			file.delete();
		}
	}

	/**
	 * 重置本机的推送服务
	 * 
	 * @param fix
	 *            true-清除缓存数据, false-只重启推送服务
	 * @return 是否触发了重置操作
	 */
	private boolean resetDevice(boolean fix) {
		boolean flag;

		try {
			if (fix) {
				// 清除BBT的推送缓存
				String friendlyName = AppConfig.prefs.getString("binded_friendly_name", "");
				// Clearing is refused when no device was ever bound, because ResetResultHandler
				// needs this stored name to bind again after the cache is gone.
				if (StringUtil.isBlank(friendlyName)) {
					ToastManager.showToast("操作失败,未绑定过设备");
					return false;
				}

				File libsRoot = new File(AppConfig.storageRoot.concat("/libs"));
				deleteRecursively(libsRoot);
				activity.deleteDatabase("pushsdk.db");
				Logger.logDebug("PushReceiver", "reset getui BBT clear cache.");
			}

			// Stops the push service and kills the package's background processes. PushInitTask
			// initializes the push SDK again 500 ms later.
			PushManager.getInstance().stopService(activity.getApplicationContext());
			((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
					.killBackgroundProcesses("com.belvovia.bbting");
			flag = true;
			handler.postDelayed(new PushInitTask(this), 500L);
			Logger.logDebug("PushReceiver", "reset getui BBT restart service.");
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
			ToastManager.showToast("操作失败");
		}
		return flag;
	}

	/**
	 * 长时间操作过程中显示"请稍候"提示
	 */
	private void showProcessing() {
		// The wake lock is held while the reset runs; cancelProcessing releases it.
		WakeLockManager.getInstance().acquire();

		// The popup and timer are built on the first call and reused afterwards. statusText comes
		// from this layout and must exist before ProcessTimeoutTimer.onTick writes to it.
		if (popup == null) {
			LinearLayout layout = (LinearLayout) ((DMBaseActivity) getContext()).getLayoutInflater()
					.inflate(R.layout.p_problemfix_func, null);
			statusText = (TextView) layout.findViewById(R.id.p_problemfix_func_status_text);
			popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(false);
			popup.setFocusable(false);
			popup.setAnimationStyle(R.style.focus_style);
		}

		if (timer == null) {
			timer = new ProcessTimeoutTimer(this);
		}

		if (!popup.isShowing()) {
			popup.showAtLocation(((DMBaseActivity) getContext()).getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		}

		// The counter is zeroed before the timer restarts, so the first tick of a new run shows
		// 1s/30s and not a count left over from the last run.
		elapsedSeconds = 0;
		timer.start();
	}

	/**
	 * 通知BBC设备重置推送服务
	 * 
	 * @param fix
	 *            true-在清除缓存数据后重启推送服务, false-只重启推送服务
	 * @return 是否发送了重置命令
	 */
	private static boolean sendResetCommand(boolean fix) {
		boolean flag;

		// With no connected renderer nothing is sent; a toast explains why and onClick shows no
		// popup.
		if (DlnaController.getInstance().getRenderer() == null) {
			flag = false;
			ToastManager.showToast("操作失败,未连接设备");
		} else {
			try {
				String typeString;
				JSONObject params = new JSONObject();
				// The payload is, for example, {"type":"restart_service"} when fix is false.
				// ResetResultHandler treats event 69 as the renderer's reply.
				if (fix) {
					typeString = "clear_cache";
				} else {
					typeString = "restart_service";
				}
				params.put("type", typeString);
				DlnaController.getInstance().getRenderer().commonInterface("resetGetui", params.toString());
				Logger.logDebug("PushReceiver", "reset getui BBC " + typeString);
				flag = true;
			} catch (JSONException e) {
				flag = false;
				ToastManager.showToast("操作失败");
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 停止显示"请稍候"提示
	 */
	final void cancelProcessing() {
		// Stops the timer and hides the popup only if they exist and are showing. It leaves the
		// finished flags and the page itself unchanged.
		WakeLockManager.getInstance().release();

		if (timer != null) {
			timer.cancel();
		}

		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Handles the BBT binding outcome. On failure it also marks BBC finished, so a later event 69
	 * is ignored, and it closes only the popup. On success it closes the page if BBC is also done.
	 */
	final void onResetResult(boolean succeed) {
		bbtFinished = true;
		if (!succeed) {
			bbcFinished = true;
			ToastManager.showToast("重新绑定失败");
			cancelProcessing();
		} else {
			checkResetFinish();
		}
	}

	/**
	 * 判断一组重置操作是否完成
	 */
	final void checkResetFinish() {
		Logger.logDebug("PushReceiver", "checkResetFinish() bbcIsFinish=" + bbcFinished
				+ ", bbtIsFinish=" + bbtFinished);
		// Example for mode 5: both flags start false; a "true" event 69 sets bbcFinished, but
		// bbtFinished is still false, so the page waits. A later event 68 sets bbtFinished, and
		// this check then closes the page.
		if (bbcFinished && bbtFinished) {
			dismissCurrentView();
			ToastManager.showToast("处理完成");
			Logger.logDebug("PushReceiver", "checkResetFinish() finish!!!");
		}
	}

	@Override
	public void init() {
		setContentView(R.layout.problem_fix_view);
		setTitle("问题处理");
		super.init();
		optionLayout1 = (LinearLayout) findViewById(R.id.option1);
		optionLayout2 = (LinearLayout) findViewById(R.id.option2);
		optionLayout3 = (LinearLayout) findViewById(R.id.option3);
		optionLayout4 = (LinearLayout) findViewById(R.id.option4);
		optionLayout5 = (LinearLayout) findViewById(R.id.option5);
		optionRadio1 = (RadioButton) findViewById(R.id.problemfix1);
		optionRadio2 = (RadioButton) findViewById(R.id.problemfix2);
		optionRadio3 = (RadioButton) findViewById(R.id.problemfix3);
		optionRadio4 = (RadioButton) findViewById(R.id.problemfix4);
		optionRadio5 = (RadioButton) findViewById(R.id.problemfix5);
		confirmButton = (Button) findViewById(R.id.confirm);
		setViewOnClickListener(confirmButton, optionLayout1, optionLayout2, optionLayout3, optionLayout4,
				optionLayout5);
		// activity must be set before any confirm, because resetDevice and PushInitTask both read
		// it.
		activity = (MainActivity) getContext();

		EventBus.getInstance().register(68, resultListener);
		EventBus.getInstance().register(52, resultListener);
		EventBus.getInstance().register(69, resultListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (confirmButton == v) {
			boolean flag = false;
			// Each mode sets to false the flag of every side it started before showing the popup.
			// Uninvolved sides stay true, so checkResetFinish does not wait on them.
			switch (mode) {
			case 1:
				flag = resetDevice(false);
				if (flag) {
					bbtFinished = false;
					bbcFinished = true;
					showProcessing();
				}
				break;

			case 2: {
				flag = resetDevice(true);
				if (flag) {
					bbtFinished = false;
					bbcFinished = true;
					showProcessing();
				}
				break;
			}

			case 3: {
				flag = sendResetCommand(false);
				if (flag) {
					bbtFinished = true;
					bbcFinished = false;
					showProcessing();
				}
				break;
			}

			case 4: {
				flag = sendResetCommand(true);
				if (flag) {
					bbtFinished = true;
					bbcFinished = false;
					showProcessing();
				}
				break;
			}

			case 5: {
				// In modes 5 and 6 the BBC command is sent first, and the local reset runs only if
				// the command was sent. The popup starts only when both calls return true.
				flag = sendResetCommand(false);
				if (flag) {
					flag = resetDevice(false);
					if (flag) {
						bbtFinished = false;
						bbcFinished = false;
						showProcessing();
					}
				}
				break;
			}

			case 6: {
				flag = sendResetCommand(true);
				if (flag) {
					flag = resetDevice(true);
					if (flag) {
						bbtFinished = false;
						bbcFinished = false;
						showProcessing();
					}
				}
			}
				break;

			default:
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.option1:
				selectRadio(optionRadio1);
				mode = 2;
				break;
			case R.id.option2:
				selectRadio(optionRadio2);
				mode = 6;
				break;
			case R.id.option3:
				selectRadio(optionRadio3);
				mode = 1;
				break;
			case R.id.option4:
				selectRadio(optionRadio4);
				mode = 4;
				break;
			case R.id.option5:
				selectRadio(optionRadio5);
				mode = 3;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDismiss() {
		// Unregisters before stopping the popup, so no new result event reaches the handler once
		// the page is gone.
		super.onDismiss();
		EventBus.getInstance().unregister(resultListener);
		cancelProcessing();
	}

}
