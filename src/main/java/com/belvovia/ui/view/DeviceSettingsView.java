/*
 * Builds the device settings page and keeps it in step with a DLNA-connected device. init binds
 * the rows, registers one listener for device action results (27) and update check results (65),
 * and asks the renderer for device info when a device is enabled and connected. Clicks send
 * commands or open other views. The device's answers come back through DeviceHandler into the
 * static handle methods, which update the toggles, texts, sleep countdown and update dot. dismiss
 * closes the popup, unregisters the listener and cancels the countdown, so it pairs with init.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.DlnaSettings;
import com.belvovia.config.MenuConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.view.manager.ViewStarter;
import com.belvovia.update.UpdateManager;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingsView extends TitledPageView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private View infoRow;
    private View childLockRow;
    private View sleepRow;
    private View memoryRow;
    private View alarmRow;
    private View updateRow;
    private View powerModeRow;
    private View qaRow;
    private View powerRow;
    private TextView tipText;
    private TextView powerModeText;
    /**
     * Mirror the device's alarm and child lock states. Only setToggleState writes them, and the
     * click handlers send the opposite value as a command.
     */
    private boolean alarmOn;
    boolean childLockOn;

    private TextView timerText;
    /**
     * Static, so the last reported mode is shared by every instance and outlives this view.
     * handleDeviceInfo overwrites it with the device's PowerMode string, which may be empty.
     */
    static String powerMode = "1";
    TextView memoryText;
    TextView batteryText;
    String alarmTime;
    /**
     * Built on the first click of the update row and reused after that. DeviceHandler closes it
     * when a check result or the timeout arrives.
     */
    PopupWindow popupWindow;

    Button childLockButton;
    Button alarmButton;
    /**
     * Seconds left on the device's sleep countdown, taken from device info. restartTimer and
     * refreshTimerText both read it.
     */
    int timerSeconds = 0;
    int pendingCount = 0;

    private CountDownTimer sleepTimer;
    String osVersion;
    TextView versionText;
    TextView updateDot;

    /**
     * Read once in init. When it is false, every click except the QA row only shows a toast.
     */
    private boolean deviceSupported = false;

    public DeviceSettingsView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.view_device_settings);
        setTitle("贝比猫小管家");
        infoRow = findViewById(R.id.device_info);
        infoRow.setOnClickListener(this);
        childLockRow = findViewById(R.id.child_lock);
        alarmRow = findViewById(R.id.alarm_setting);
        sleepRow = findViewById(R.id.sleep_setting);
        powerRow = findViewById(R.id.power_setting);
        memoryRow = findViewById(R.id.memory_setting);
        updateRow = findViewById(R.id.update_layout);
        powerModeRow = findViewById(R.id.power_mode);
        qaRow = findViewById(R.id.qa);
        childLockButton = (Button) findViewById(R.id.btn_child_lock);
        alarmButton = (Button) findViewById(R.id.btn_alarm);
        tipText = (TextView) findViewById(R.id.tip_text);
        timerText = (TextView) findViewById(R.id.sleep_setting_time);
        batteryText = (TextView) findViewById(R.id.power_level);
        memoryText = (TextView) findViewById(R.id.memory_usage);
        versionText = (TextView) findViewById(R.id.version_number);
        updateDot = (TextView) findViewById(R.id.new_update);
        powerModeText = (TextView) findViewById(R.id.power_mode_value);
        setViewOnClickListener(childLockRow, alarmRow, sleepRow, powerRow, memoryRow, updateRow,
                powerModeRow, qaRow, childLockButton, alarmButton);
        // 27: device action results, 65: update check results
        EventBus.getInstance().register(27,
                eventListener);
        EventBus.getInstance().register(65,
                eventListener);
        // Device info is requested only when DLNA is enabled and a connection exists. Otherwise a
        // toast is the only result and the fields keep their layout values.
        deviceSupported = DlnaSettings.isDlnaEnabled();
        if (!deviceSupported) {
            ToastManager.showToast(getResources().getString(
                    R.string.wait_for_update));
        } else {
            DlnaController.getInstance();
            if (!DlnaController.isConnected()) {
                ToastManager.showToast(getContext().getResources().getString(
                        R.string.dlna_not_connected));
            } else {
                DlnaController.getInstance().getRenderer().getDeviceInfo();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Routes clicks on the rows and buttons. The QA row is handled before the support and
     * connection checks, so it works without a device.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.qa) {
            ViewStarter.start(getContext(), ApiUrls.qaUrl, "user_QA");
            return;
        }
        if (!deviceSupported) {
            ToastManager.showToast(getResources().getString(
                    R.string.wait_for_update));
            return;
        }
        DlnaController.getInstance();
        if (!DlnaController.isConnected()) {
            ToastManager.showToast(getContext().getResources().getString(
                    R.string.dlna_not_connected));
            return;
        }
        switch (v.getId()) {
            case R.id.device_info:
                ((DMBaseActivity) getContext()).showView(ContentCategoryView.class, new ViewParam());
                break;
            case R.id.alarm_setting:
                DMBaseActivity dmBaseActivity = (DMBaseActivity) getContext();
                ViewParam viewParam = new ViewParam();
                viewParam.extraData = alarmOn;
                dmBaseActivity.showView(AlarmSettingView.class, viewParam);
                break;
            case R.id.btn_alarm: {
                // The button sends the opposite of the stored state. alarmOn changes only when an
                // open or close result reaches handleAlarmResult.
                sendSwitchCommand(!alarmOn);
                break;
            }
            case R.id.child_lock:
            // The row and the button both request the opposite lock state. The stored state flips
            // in handleChildLockResult once the device answers.
            case R.id.btn_child_lock: {
                if (childLockOn) {
                    DlnaController.getInstance().getRenderer().setChildLock(false);
                } else {
                    DlnaController.getInstance().getRenderer().setChildLock(true);
                }
                break;
            }
            case R.id.sleep_setting: {
                String[] timerLabels = MenuConfig.sleepTimerLabels;
                int[] icons = MenuConfig.sleepMenuIcons;
                int[] actions = MenuConfig.sleepMenuActions;
                MainActivity activity = (MainActivity) getContext();
                activity.showMenu(27, timerLabels, icons, actions,
                        new SleepTimeSelectListener(this), new SleepTimerConfirmListener(this, activity));
                break;
            }
            // Starts a version check and shows a popup until the result arrives. It then posts
            // message 1000 with a 10000 ms delay, so DeviceHandler can close the popup if no
            // result comes.
            case R.id.update_layout: {
                UpdateManager.getInstance().checkVersion();
                // The popup is built once, filling the parent, and reused for later checks; it is
                // shown again only if it is not already showing.
                if (popupWindow == null) {
                    LinearLayout layout = (LinearLayout) ((DMBaseActivity) getContext())
                            .getLayoutInflater().inflate(R.layout.update_popupwindow, null);
                    popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(true);
                    popupWindow.setOnDismissListener(new PopupDismissListener(this));
                    popupWindow.setAnimationStyle(R.style.popwin_anim_style);
                }
                if (!popupWindow.isShowing())
                    popupWindow.showAtLocation(((DMBaseActivity) getContext()).getWindow()
                            .getDecorView(), Gravity.CENTER, 0, 0);
                messageHandler.sendEmptyMessageDelayed(1000, 10000);
                break;
            }
            case R.id.power_mode: {
                DMBaseActivity dmBaseActivity1 = (DMBaseActivity) getContext();
                ViewParam viewParam1 = new ViewParam();
                viewParam1.extraData = powerMode;
                dmBaseActivity1.showView(PowerModeView.class, viewParam1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Undoes init: it closes the popup, unregisters the same listener instance and cancels the
     * countdown, so they stop driving this view.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        EventBus.getInstance().unregister(eventListener);
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePowerModeText();
    }

    /**
     * Maps the mode codes 0, 1 and 2 to labels. Blank or other values leave the text as it was.
     */
    final void updatePowerModeText() {
        if (!StringUtil.isBlank(powerMode)) {
            if ("0".equals(powerMode)) {
                powerModeText.setText("不省电");
            } else if ("1".equals(powerMode)) {
                powerModeText.setText("较省电");
            } else if ("2".equals(powerMode)) {
                powerModeText.setText("最省电");
            }
        }
    }

    /**
     * Sets the on or off background. For the alarm or child lock button only, it also records the
     * state in the matching field, which later clicks and showTip read.
     */
    final void setToggleState(Button b, boolean on) {
        if (on) {
            b.setBackgroundResource(R.drawable.on_button);
        } else {
            b.setBackgroundResource(R.drawable.off_button);
        }
        if (b == alarmButton) {
            alarmOn = on;
        } else if (b == childLockButton) {
            childLockOn = on;
        }
    }

    /**
     * Shows the tip only while alarmOn is true, so callers must set the toggle first. A blank tip
     * hides it.
     */
    private void showTip(String tip) {
        if (alarmOn && !StringUtil.isBlank(tip)) {
            tipText.setText(tip);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Static because it reads no view state. The JSON holds a single operation field of open or
     * close, and a JSONException is only printed before the object is sent.
     */
    private static void sendSwitchCommand(boolean turnOn) {
        JSONObject obj = new JSONObject();
        try {
            if (turnOn) {
                obj.put("operation", "open");
            } else {
                obj.put("operation", "close");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DlnaController.getInstance().setAlarm(obj.toString());
    }

    /**
     * Cancels any earlier countdown first, so only one runs. For example, 90 seconds gives a 90000
     * ms SleepCountDownTimer.
     */
    final void restartTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        sleepTimer = new SleepCountDownTimer(this, timerSeconds * 1000);
        sleepTimer.start();
    }

    /**
     * Zero or less shows the none text. 125 seconds gives minutes 2 and seconds 5, shown with both
     * units, while 45 gives the seconds-only form.
     */
    final void refreshTimerText() {
        if (timerSeconds <= 0) {
            timerText.setText("无");
        } else {
            long minutes = timerSeconds / 60;
            long seconds = timerSeconds % 60;
            timerText.setText(minutes > 0 ? (minutes + "分" + seconds + "秒") : (seconds + "秒"));
        }
    }

    /**
     * Reads no result data: it flips childLockOn through setToggleState and builds the toast from
     * the new value.
     */
    static void handleChildLockResult(DeviceSettingsView owner) {
        owner.setToggleState(owner.childLockButton, !(owner.childLockOn));
        ToastManager.showToast(owner.childLockOn ? "儿童锁开启" : "儿童锁关闭");
    }

    /**
     * A SetClock result of 0 redraws the text and restarts the local countdown from timerSeconds.
     * A result of -1 only shows the failure toast, and any other value does nothing.
     */
    static void handleSetClockResult(DeviceSettingsView owner, String data) {
        if ("0".equals(data)) {
            ToastManager.showToast(owner.getContext().getResources()
                    .getString(R.string.operate_success));
            owner.refreshTimerText();
            owner.restartTimer();
            Logger.logDebug("haoran", "setTimer2 time=" + owner.timerSeconds);
        } else if ("-1".equals(data)) {
            ToastManager.showToast(owner.getContext().getResources()
                    .getString(R.string.operate_failed));
        }
    }

    /**
     * Branches on the operation field of the result JSON. Malformed JSON is printed and otherwise
     * ignored.
     */
    static void handleAlarmResult(DeviceSettingsView owner, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            final String opration = obj.optString("operation");
            Logger.logDebug("--->", "opration==" + opration);
            if ("close".equals(opration)) {
                owner.setToggleState(owner.alarmButton, false);
                ToastManager.showToast("起床叫醒关闭");
                owner.alarmTime = null;
                owner.showTip(owner.alarmTime);
            } else if ("open".equals(opration)) {
                owner.setToggleState(owner.alarmButton, true);
                ToastManager.showToast("起床叫醒开启");
                // Only the first entry of times becomes alarmTime. An empty or missing array
                // clears alarmTime and shows a placeholder tip instead.
                JSONArray array = obj.optJSONArray("times");
                if (array != null && array.length() > 0) {
                    owner.alarmTime = array.optString(0);
                    owner.showTip(owner.alarmTime);
                } else {
                    owner.alarmTime = null;
                    owner.showTip("--:--");
                }
            } else if ("set".equals(opration)) {
                ToastManager.showToast(owner.getContext().getResources()
                        .getString(R.string.alarm_set_success));
                // After a successful set, the alarm is also switched on by sending the open
                // command. The tip uses the alarmTime already stored, since this branch reads no
                // time from the result.
                DeviceSettingsView.sendSwitchCommand(true);
                owner.showTip(owner.alarmTime);
            } else if ("get".equals(opration)) {
                // A missing isOpen counts as closed. In that case only the toggle is cleared, and
                // alarmTime and the tip are left as they were.
                boolean isOpen = obj.optBoolean("isOpen", false);
                if (isOpen) {
                    owner.setToggleState(owner.alarmButton, true);
                    JSONArray array = obj.optJSONArray("times");
                    if (array != null && array.length() > 0) {
                        owner.alarmTime = array.optString(0);
                        owner.showTip(owner.alarmTime);
                    } else {
                        owner.alarmTime = null;
                        owner.showTip("--:--");
                    }
                } else {
                    owner.setToggleState(owner.alarmButton, false);
                }
                owner.refresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the whole page from a GetDeviceInfo JSON object, where optString yields an empty
     * string for absent keys. Any exception, including a failed number parse, is printed and skips
     * every later step.
     */
    static void handleDeviceInfo(DeviceSettingsView owner, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // Written before updatePowerModeText below, so the label shows the new mode.
            DeviceSettingsView.powerMode = obj.optString("PowerMode");
            String batteryPercent = obj.optString("BatteryPercentage");
            String totalMemory = obj.optString("TotalMemoryInByte");
            String freeMemory = obj.optString("FreeMemoryInByte");
            String clockLocked = obj.optString("ChildLockState");
            owner.osVersion = obj.optString("OSVersion");
            String timerLeft = obj.optString("ClockOutSurplusTime");
            String alarmOpen = obj.optString("WakeUpState");
            String alarmTime = obj.optString("WakeUpTime");
            String alarmTrack = obj.optString("WakeUpTrack");
            owner.updatePowerModeText();
            if (!StringUtil.isBlank(batteryPercent)) {
                owner.batteryText.setText(batteryPercent + "% ");
            }
            // Both sizes must parse as longs. For example, a total of 2147483648 and a free size
            // of 1572864 show free as 1.5M and total as 2G.
            if (!StringUtil.isBlank(freeMemory)) {
                String total = DeviceSettingsView.formatSize(Long.parseLong(totalMemory));
                String free = DeviceSettingsView.formatSize(Long.parseLong(freeMemory));
                owner.memoryText.setText("剩余:" + free + "/总容量:" + total);
            }
            if (!StringUtil.isBlank(owner.osVersion)) {
                owner.versionText.setText("V" + owner.osVersion);
            }
            // A blank remaining time becomes 0. restartTimer below then still cancels the old
            // countdown and starts one of 0 ms.
            if (!StringUtil.isBlank(timerLeft)) {
                owner.timerSeconds = Integer.parseInt(timerLeft);
            } else {
                owner.timerSeconds = 0;
            }
            owner.refreshTimerText();
            owner.restartTimer();
            Logger.logDebug("haoran", "setTimer1 time=" + owner.timerSeconds);
            // Only the value 1 turns the alarm on. This must come before showTip, which hides the
            // tip unless alarmOn is set.
            if (!StringUtil.isBlank(alarmOpen) && "1".equals(alarmOpen)) {
                owner.setToggleState(owner.alarmButton, true);
            } else {
                owner.setToggleState(owner.alarmButton, false);
            }
            owner.alarmTime = alarmTime;

            owner.showTip(owner.alarmTime);

            if (!StringUtil.isBlank(clockLocked) && "1".equals(clockLocked)) {
                owner.setToggleState(owner.childLockButton, true);
            } else {
                owner.setToggleState(owner.childLockButton, false);
            }
            // The dot shows when the device version differs from the newest known version code.
            // Otherwise it shows only when updateType is 1, and is hidden in every other case.
            if (owner.osVersion != null
                    && UpdateManager.getInstance().newVersionCode != null
                    && !owner.osVersion
                            .equals(UpdateManager.getInstance().newVersionCode)) {
                owner.findViewById(R.id.new_update).setVisibility(View.VISIBLE);
            } else {
                if (UpdateManager.getInstance().updateType == 1) {
                    owner.findViewById(R.id.new_update).setVisibility(View.VISIBLE);
                } else {
                    owner.findViewById(R.id.new_update).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the view. The no-argument Handler constructor ties it to the looper of the
     * constructing thread, and onClick posts the update timeout to it.
     */
    Handler messageHandler = new DeviceHandler(this);

    /**
     * Wraps a ManageViewReceiver bound to this view. The same instance is registered in init and
     * unregistered in dismiss, so it must not be replaced in between.
     */
    private ListenerAdapter eventListener = new ListenerAdapter(new ManageViewReceiver(this));

    /**
     * Formats a byte count in B, K, M or G units with at most one decimal, stepping by 1024. For
     * example, 1536 gives 1.5K.
     */
    private static String formatSize(long i) {
        DecimalFormat df = new DecimalFormat("#0");
        DecimalFormat df2 = new DecimalFormat("#0.#");
        // Zero fails this test and falls to the K branch, so 0 gives 0K.
        if (i < 1024 && i > 0)
            return df2.format(i) + "B";
        else if (i < 1024 * 1024)
            return df2.format(i / 1024.0) + "K";
        else if (i < 1024 * 1024 * 1024)
            return df2.format(i / (1024 * 1024.0)) + "M";
        else
            return df2.format(i / (1024 * 1024 * 1024.0)) + "G";
    }

}
