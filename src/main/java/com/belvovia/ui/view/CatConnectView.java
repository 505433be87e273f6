/*
 * Drives a multi-step screen that gets a device onto wifi and then lets the phone find and pick
 * it, switching which layout is visible through showStep. Navigation is mostly asynchronous:
 * clicks and bus events post messages to a ConnectHandler, which calls back into showStep,
 * startConnect, stopCountdown and cancelSearch on this view. A SearchTimerTask ticks once a second
 * to time out a device search. The helper classes read and write this view's package-private
 * fields directly, so connecting, retryCount, remainSeconds, timerRunning and bindPending are
 * shared state. init must run first, and onDismiss undoes what it set up: bus registration, the
 * soft input mode, the countdown and any pending bind.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.belvovia.bbting.R;
import com.belvovia.adapter.DeviceListAdapter;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.DeviceInfo;
import com.belvovia.config.UrlHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.device.client.MessageSender;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewStarter;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.voice.VoiceTokenSender;

public class CatConnectView extends TitledPageView implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {
    private Button reconnectButton;
    private Button connectNowButton;
    private ImageView statusIcon;
    private Animation loadingAnimation;
    private String wifiAccount;
    private String wifiPassword;
    private String ssid;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText accountEdit;
    private EditText passwordEdit;
    View wifiSearchLayout;
    View stepOneLayout;
    View noDeviceLayout;
    View searchingLayout;
    View stepTwoLayout;
    View stepFourLayout;
    View connectingLayout;
    View inputLayout;
    View deviceLayout;
    ListView deviceList;
    private TextView searchingText;
    private TextView hintText2;
    private TextView tipText3;
    private TextView tipText2;
    private TextView tipText1;
    private TextView step1Text;
    private TextView step2Text;
    private TextView hintText1;
    private TextView cannotSearchLink;
    private TextView cannotFindCatLink;
    private Button connectButton;
    private Button helpButton;
    private Button rescanButton;
    private TextView helpLink;
    private Button feedbackButton;
    private Button backButton;
    private Button searchButton;
    ProgressBar connectProgressBar;
    private TextView statusText;
    private ImageView loadingImage;
    /**
     * Soft input mode the window had before init changed it; onDismiss writes it back.
     */
    private int savedSoftInputMode;
    private final long timeoutMillis;
    /**
     * True while countdownTask is scheduled on timer; showStep(4) checks it so the same task is
     * never scheduled twice, which Timer would reject with an IllegalStateException.
     */
    boolean timerRunning;
    TimerTask countdownTask;
    /**
     * A cancelled Timer cannot take new tasks, so stopCountdown nulls both timer and countdownTask
     * and showStep(4) builds fresh ones.
     */
    Timer timer;
    /**
     * Ticks left in the current search countdown, decremented by SearchTimerTask; 15 normally, 20
     * when startConnect sends the restart request.
     */
    int remainSeconds;
    ProgressTask searchTask;
    DeviceListAdapter deviceAdapter;
    Handler handler;
    /**
     * Set while the wifi credentials are being sent; blocks another send until bus event 50 leads
     * to message 7, which clears it.
     */
    boolean soundPlaying;
    private ListenerAdapter eventDispatcher;
    /**
     * Guards startConnect against re-entry while a search runs; cleared when a device turns up
     * (message 4 or 8), on timeout (message 9) or on dismiss.
     */
    boolean connecting;
    /**
     * Counts startConnect calls since a renderer was found or chosen, or since the restart notice
     * succeeded; at 3 or more, startConnect posts the restart request.
     */
    int retryCount;
    /**
     * When true, onDismiss calls bindApp on the current renderer, if there is one.
     */
    boolean bindPending;

    public CatConnectView(Context context) {
        super(context);
        this.timeoutMillis = 30000L;
        this.remainSeconds = 15;
        this.retryCount = 0;
        this.timer = new Timer();
        this.timerRunning = false;
        this.handler = new ConnectHandler(this);
        this.eventDispatcher = new ListenerAdapter(new ConnectEventListener(this));
        this.connecting = false;
        this.bindPending = false;
    }

    /**
     * Binds every widget, picks the first step from saved state and the renderer list, then wires
     * listeners, bus events and the soft input mode before handing over to super.init().
     */
    @Override
    public void init() {
        Logger.logDebug("collect", "init");
        this.setContentView(R.layout.connect_wifi_view);
        this.setTitle("\u8fde\u63a5\u8d1d\u6bd4\u732b");
        this.loadingAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.scale_animation);
        this.stepOneLayout = this.findViewById(R.id.connecting_step_one_layout);
        this.helpButton = (Button)this.findViewById(R.id.help_button);
        this.wifiSearchLayout = this.findViewById(R.id.wifi_search_layout);
        this.accountInput = (EditText)this.findViewById(R.id.wifi_account_input);
        this.accountInput.setOnFocusChangeListener(this);
        this.tipText1 = (TextView)this.findViewById(R.id.wifi_connect_tip_one);
        this.tipText2 = (TextView)this.findViewById(R.id.wifi_connect_tip_two);
        this.tipText3 = (TextView)this.findViewById(R.id.wifi_connect_tip_three);
        showTips();
        this.hintText1 = (TextView)this.findViewById(R.id.can_not_search_hint_two);
        this.hintText2 = (TextView)this.findViewById(R.id.can_not_search_hint_three);
        // Icons replace characters 0 and 4 (ends 1 and 5 are exclusive), so the layout text must
        // be at least five characters long.
        this.setIconSpans(hintText1, new int[]{R.drawable.wifi_connect_step_icon, R.drawable.device_found_icon}, new int[]{0, 4}, new int[]{1, 5});
        this.setIconSpans(hintText2, new int[]{R.drawable.wifi_connect_step_icon}, new int[]{0}, new int[]{1});
        this.passwordInput = (EditText)this.findViewById(R.id.wifi_password_input);
        this.passwordInput.setOnFocusChangeListener(this);
        // Only the password is restored from preferences; the account field is filled from the
        // current SSID further down.
        String password = AppConfig.prefs.getString("last_connect_wifi_password", "");
        this.passwordInput.setText(password);
        this.connectButton = (Button)this.findViewById(R.id.wifi_connect_start_button);
        this.helpLink = (TextView)this.findViewById(R.id.wifi_help_find_wifi);
        // Paint flag 8 underlines the text so it reads as a link.
        this.helpLink.getPaint().setFlags(8);
        this.statusIcon = (ImageView)this.findViewById(R.id.wifi_connect_status_icon);
        this.searchButton = (Button)this.findViewById(R.id.next_button_on_wifi_page);
        this.stepTwoLayout = this.findViewById(R.id.connecting_step_two_layout);
        this.accountEdit = (EditText)this.findViewById(R.id.wifi_account_input_two);
        this.passwordEdit = (EditText)this.findViewById(R.id.wifi_password_input_two);
        this.reconnectButton = (Button)this.findViewById(R.id.reconnect_wifi_button);
        this.statusText = (TextView)this.findViewById(R.id.wifi_connect_status);
        this.connectProgressBar = (ProgressBar)this.findViewById(R.id.connect_cat_progress_bar);
        this.loadingImage = (ImageView)this.findViewById(R.id.connecting_wifi_process);
        this.backButton = (Button)this.findViewById(R.id.back_button_on_wifi_two_page);
        this.rescanButton = (Button)this.findViewById(R.id.search_again_button_on_wifi_page);
        this.step1Text = (TextView)this.findViewById(R.id.connecting_step_one);
        this.step2Text = (TextView)this.findViewById(R.id.connecting_step_two);
        this.setViewOnClickListener(this.backButton, this.rescanButton);
        this.inputLayout = this.findViewById(R.id.input_wifi_info_layout);
        this.connectingLayout = this.findViewById(R.id.connecting_wifi_layout);
        this.showStepIcons();
        this.searchingLayout = this.findViewById(R.id.searching_device_layout);
        this.deviceLayout = this.findViewById(R.id.has_news_devices_layout);
        this.searchingText = (TextView)this.findViewById(R.id.wifi_connect_searching_text);
        this.searchingText.setText("\u6b63\u5728\u53d1\u73b0\u8bbe\u5907");
        this.noDeviceLayout = this.findViewById(R.id.no_new_devices_layout);
        this.noDeviceLayout.setVisibility(View.GONE);
        this.cannotSearchLink = (TextView)this.findViewById(R.id.can_not_search_hint_one);
        this.cannotSearchLink.getPaint().setFlags(8);
        this.feedbackButton = (Button)this.findViewById(R.id.wifi_connect_feedback_button);
        this.stepFourLayout = this.findViewById(R.id.connect_finished_layout);
        this.deviceList = (ListView)this.findViewById(R.id.wifi_connect_find_devices_list);
        this.connectNowButton = (Button)this.findViewById(R.id.at_once_connect_button);
        this.cannotFindCatLink = (TextView)this.findViewById(R.id.can_not_find_cat_link);
        this.cannotFindCatLink.getPaint().setFlags(8);
        // Every stage starts hidden; showStep below makes one of them visible.
        this.hideViews(this.stepTwoLayout, this.stepFourLayout, this.wifiSearchLayout, this.searchingLayout);
        // Never connected before: show the intro step. Connected before with a renderer already
        // known: go straight to the device list. Otherwise start a fresh search, which also shows
        // step 4.
        if(!AppConfig.prefs.getBoolean("connected_device")) {
            this.showStep(1);
        } else if(DlnaController.getInstance().getRendererList() != null && DlnaController.getInstance().getRendererList().size() > 0) {
            this.showStep(5);
        } else {
            this.startConnect();
        }

        this.setViewOnClickListener(this.helpButton, this.helpLink, this.connectButton, this.reconnectButton, this.cannotSearchLink, this.feedbackButton, this.connectNowButton, this.cannotFindCatLink);
        this.searchButton.setOnClickListener(this);
        this.deviceList.setOnItemClickListener(this);
        this.progressBarTitle.setOnClickListener(this);
        // Events 29 and 50 reach ConnectEventListener through eventDispatcher; onDismiss
        // unregisters it.
        EventBus.getInstance().register(29, this.eventDispatcher);
        EventBus.getInstance().register(50, this.eventDispatcher);
        Window window = this.getAttachActivity().getWindow();
        if(window != null) {
            // Saved before the change so onDismiss can restore it; mode 32 is adjust-resize, so
            // the layout shrinks above the keyboard.
            this.savedSoftInputMode = window.getAttributes().softInputMode;
            window.setSoftInputMode(32);
        }

        Context context = this.getContext();
        // The SSID prefill is skipped when no network is available, and a null SSID leaves the
        // field as the layout set it.
        if(NetworkState.getNetworkType() != NetworkType.NO_AVALIABLE_NETWORK) {
            this.ssid = (new MessageSender(context)).getCurrentSsid();
            if(this.ssid != null) {
                this.accountInput.setText(this.ssid);
            }
        }

        super.init();
    }

    /**
     * Shows one stage: 1 or any unknown value shows stepOneLayout, 2 shows wifiSearchLayout with
     * the connect button, 3 shows stepTwoLayout and starts the progress task, 4 starts the search
     * countdown, 5 shows stepFourLayout and refreshes the device list.
     */
    void showStep(int step) {
        Logger.logDebug("collect", "step==" + step);
        // Everything is hidden first, including the title icon, so each case only shows its own
        // views; steps 4 and 5 turn the icon back on.
        hideViews(this.stepOneLayout, this.wifiSearchLayout, this.stepTwoLayout, this.searchingLayout, this.stepFourLayout, this.progressBarTitle);
        switch (step) {
            // Case 1 has no break: after setting its title it falls into default, which shows
            // stepOneLayout.
            case 1:
                this.setTitle("\u8fde\u63a5\u8d1d\u6bd4\u732b");
            default:
                this.stepOneLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.setTitle("\u8d1d\u6bd4\u732b\u8fde\u63a5\u7f51\u7edc");
                this.showTips();
                this.wifiSearchLayout.setVisibility(View.VISIBLE);
                this.connectButton.setVisibility(View.VISIBLE);
                // The status icon's drawable must be an AnimationDrawable; the animation the
                // connect button started is stopped here.
                this.statusIcon.setVisibility(View.GONE);
                ((AnimationDrawable)this.statusIcon.getDrawable()).stop();
                break;
            case 3:
                this.setTitle("\u8d1d\u6bd4\u732b\u8fde\u63a5\u7f51\u7edc");
                this.stepTwoLayout.setVisibility(View.VISIBLE);
                this.inputLayout.setVisibility(View.VISIBLE);
                this.connectingLayout.setVisibility(View.GONE);
                // Copies the values the connect button last sent.
                this.accountEdit.setText(this.wifiAccount);
                this.passwordEdit.setText(this.wifiPassword);
                this.showStepIcons();
                this.connectProgressBar.setProgress(0);
                // Message 5 shows the progress bar, just reset to 0, and starts a new
                // ProgressTask.
                this.handler.sendEmptyMessage(5);
                break;
            case 5:
                this.setTitle("\u624b\u673a\u8fde\u63a5\u8d1d\u6bd4\u732b");
                this.stepFourLayout.setVisibility(View.VISIBLE);
                this.progressBarTitle.setVisibility(View.VISIBLE);
                Logger.logDebug("--->", "显示发现设备页面");
                // Message 4 builds or refreshes the device list adapter.
                this.handler.sendEmptyMessage(4);
                break;
            case 4:
                this.setTitle("手机连接贝比猫");
                this.deviceLayout.setVisibility(View.VISIBLE);
                this.noDeviceLayout.setVisibility(View.GONE);
                this.searchingLayout.setVisibility(View.VISIBLE);
                this.progressBarTitle.setVisibility(View.VISIBLE);
                // timer and countdownTask are null after stopCountdown, so they are rebuilt here;
                // timerRunning keeps a repeat call from scheduling the same task again.
                if(this.timer == null) {
                    this.timer = new Timer();
                }

                if(this.countdownTask == null) {
                    this.countdownTask = new SearchTimerTask(this);
                }

                if(this.timer != null && this.countdownTask != null && !this.timerRunning) {
                    // First tick after one second, then every second; with remainSeconds at 15 the
                    // task sends message 9 on the 16th tick, unless a renderer appears first.
                    this.timer.schedule(this.countdownTask, 1000L, 1000L);
                    this.timerRunning = true;
                }
                break;
        }

    }

    /**
     * Rebuilds the text from its plain string, which drops any earlier spans, then replaces each
     * range starts[i] to ends[i] (end exclusive) with drawableIds[i] at its natural size. The loop
     * runs over ends, so drawableIds and starts must be at least as long, and every range must lie
     * inside the text.
     */
    private void setIconSpans(TextView textView, int[] drawableIds, int[] starts, int[] ends) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());

        for(int i = 0; i < ends.length; ++i) {
            Drawable drawable = this.getResources().getDrawable(drawableIds[i]);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Alignment 1 puts the icon on the text baseline.
            ImageSpan span = new ImageSpan(drawable, 1);
            // Flag 17 makes the span inclusive at its start and exclusive at its end.
            builder.setSpan(span, starts[i], ends[i], 17);
        }

        textView.setText(builder);
    }

    /**
     * Every argument must be non-null; a null view throws before the remaining views are hidden.
     */
    private static void hideViews(View ... views) {
        for(int i = 0; i < views.length; ++i) {
            views[i].setVisibility(View.GONE);
        }

    }

    private void showStepIcons() {
        this.setIconSpans(this.step1Text, new int[]{R.drawable.wifi_connect_step_icon}, new int[]{0}, new int[]{1});
        this.setIconSpans(this.step2Text, new int[]{R.drawable.wifi_connect_step_icon}, new int[]{0}, new int[]{1});
    }

    /**
     * Shows resId on the title icon; only device_loading_icon runs the scale animation, and any
     * other icon stops it. Does nothing while the title icon is null.
     */
    final void setStatusIcon(int resId) {
        if(this.progressBarTitle != null) {
            this.progressBarTitle.setImageResource(resId);
            if(resId == R.drawable.device_loading_icon) {
                this.progressBarTitle.startAnimation(this.loadingAnimation);
            } else {
                this.progressBarTitle.clearAnimation();
            }
        }

    }

    /**
     * tipText2 gets a second icon at character 8, so its text must be at least nine characters
     * long.
     */
    private void showTips() {
        this.setIconSpans(this.tipText1, new int[]{R.drawable.wifi_connect_step_icon}, new int[]{0}, new int[]{1});
        this.setIconSpans(this.tipText2, new int[]{R.drawable.wifi_connect_step_icon, R.drawable.wifi_connect_unicode_icon}, new int[]{0, 8}, new int[]{1, 9});
        this.setIconSpans(this.tipText3, new int[]{R.drawable.wifi_connect_step_icon}, new int[]{0}, new int[]{1});
    }

    /**
     * A click on the title icon restarts the search directly. Other clicks pick a target step and
     * post it as message 2 after 300 ms, so the start animation plays before showStep swaps
     * layouts; -1 means stay on the current step.
     */
    @Override
    public void onClick(View v) {
        if(v == this.progressBarTitle) {
            startConnect();
        } else {
            int step;
            switch (v.getId()) {
                case R.id.next_button_on_wifi_page:
                    this.stepOneLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_in));
                    // Goes to the device list when a renderer is already known, otherwise to the
                    // search step.
                    if(DlnaController.getInstance().getRendererList() == null || DlnaController.getInstance().getRendererList().size() <= 0) {
                        step = 4;
                    } else {
                        step = 5;
                    }
                    break;
                case R.id.wifi_connect_start_button:
                    // Trimmed, so a field holding only spaces counts as blank.
                    this.ssid = this.accountInput.getText().toString().trim();
                    this.wifiPassword = this.passwordInput.getText().toString().trim();
                    // Checks run in order, and each returns early without calling super.onClick:
                    // blank SSID, a send already in progress, then text that VoiceTokenSender
                    // reports as unsupported.
                    if(StringUtil.isBlank(this.ssid)) {
                        ToastManager.showToast("请输入wifi帐号");
                        return;
                    }

                    if (this.soundPlaying) {
                        ToastManager.showToast("声波播放中...");
                        return;
                    }

                    wifiAccount = this.ssid;
                    if(!VoiceTokenSender.getInstance().isSupportedText(this.wifiAccount) || !VoiceTokenSender.getInstance().isSupportedText(this.wifiPassword)) {
                        ToastManager.showToast("Wifi账号密码不能包含中文");
                        return;
                    }
                    this.connectButton.setVisibility(View.GONE);
                    this.statusIcon.setVisibility(View.VISIBLE);
                    ((AnimationDrawable)this.statusIcon.getDrawable()).start();
                    // The controller is initialised before sendTrackCommand is given the account
                    // and password.
                    DlnaController.getInstance().init(this.getContext());
                    DlnaController.getInstance().sendTrackCommand(this.wifiAccount, this.wifiPassword);
                    this.soundPlaying = true;
                    // Both values are saved, but init reads back only the password.
                    AppConfig.prefs.putString("last_connect_wifi_account", this.wifiAccount);
                    AppConfig.prefs.putString("last_connect_wifi_password", this.wifiPassword);
                    step = -1;
                    break;
                case R.id.help_button:
                    this.stepOneLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_in));
                    step = 2;
                    break;
                case R.id.wifi_help_find_wifi:
                    this.wifiSearchLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_out));
                    step = 1;
                    break;
                case R.id.reconnect_wifi_button:
                    // Any running ProgressTask is cancelled before leaving step 3.
                    this.cancelSearch();
                    this.reconnectButton.setVisibility(View.GONE);
                    this.statusText.setText(this.getResources().getString(R.string.connect_cat_hint));
                    this.stepTwoLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_out));
                    step = 2;
                    break;
                case R.id.back_button_on_wifi_two_page:
                    this.cancelSearch();
                    this.inputLayout.setVisibility(View.VISIBLE);
                    this.connectingLayout.setVisibility(View.GONE);
                    this.stepTwoLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_in));
                    step = 2;
                    break;
                case R.id.search_again_button_on_wifi_page:
                    this.cancelSearch();
                    this.inputLayout.setVisibility(View.VISIBLE);
                    this.connectingLayout.setVisibility(View.GONE);
                    this.stepTwoLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_in));
                    if(DlnaController.getInstance().getRendererList() == null || DlnaController.getInstance().getRendererList().size() <= 0) {
                        step = 4;
                    } else {
                        step = 5;
                    }
                    break;
                case R.id.can_not_search_hint_one:
                    this.searchingLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_out));
                    this.setStatusIcon(R.drawable.device_found_icon);
                    this.progressBarTitle.setVisibility(View.VISIBLE);
                    step = 2;
                    break;
                case R.id.can_not_find_cat_link:
                    this.stepFourLayout.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.left_out));
                    step = 2;
                    break;
                case R.id.wifi_connect_feedback_button:
                    if(Thread.currentThread().getName().equals("aa")) {
                        Thread.currentThread().stop();
                    }
                    ViewStarter.start(this.getContext(), ApiUrls.qaUrl, "user_QA");
                    step = -1;
                    break;
                case R.id.at_once_connect_button:
                    // Set before dismissing so onDismiss binds the current renderer.
                    this.bindPending = true;
                    this.dismissCurrentView();
                    step = -1;
                    break;
                default:
                    step = -1;
                    break;
            }

            // Message 2 carries the step in arg1, and ConnectHandler passes it to showStep.
            if(step != -1) {
                Message msg = Message.obtain();
                msg.arg1 = step;
                msg.what = 2;
                this.handler.sendMessageDelayed(msg, 300L);
            }

            super.onClick(v);
        }
    }

    /**
     * Restarts device discovery unless a search is already running: resets the controller,
     * increments retryCount and enters step 4. Example: the first search times out (retryCount 1),
     * the user taps the title icon (2), that search also times out, message 9 sees 2 and calls
     * this again, making it 3 and sending the request if a device name is bound.
     */
    final void startConnect() {
        if(!this.connecting) {
            this.connecting = true;
            ++this.retryCount;
            this.setStatusIcon(R.drawable.device_loading_icon);
            String friendlyName = AppConfig.prefs.getString("binded_friendly_name", "");
            DlnaController.getInstance().reset();
            // After repeated searches for a bound device, ask the server to make the device restart its wifi
            if(this.retryCount >= 3 && !StringUtil.isBlank(friendlyName)) {
                this.remainSeconds = 20;
                MessageSender wifiConnector = new MessageSender(this.getContext());
                String currentSsid = wifiConnector.getCurrentSsid();
                // With no current SSID the request is not sent, but the 20-tick countdown still
                // applies.
                if(StringUtil.isBlank(currentSsid)) {
                    Logger.logDebug("--->", "pushToRestartCatWifi() ssid is null");
                } else {
                    String userId = AppHelper.getUserId();
                    JSONObject request = new JSONObject();

                    try {
                        // The crypt field is md5WithSalt applied twice to the user id.
                        request.put("crypt", Md5Util.md5WithSalt(Md5Util.md5WithSalt(userId)));
                        request.put("uid", userId);
                        request.put("device_id", DeviceInfo.deviceId);
                        request.put("ssid", currentSsid);
                        request.put("timestamp", System.currentTimeMillis());
                        Logger.logDebug("--->", request.toString());
                    } catch (JSONException e) {
                        // On a JSON failure the request is still posted with whatever fields were
                        // already put.
                        e.printStackTrace();
                    }

                    Logger.logDebug("--->", "通知贝比猫重启网络");
                    UrlHelper.getInstance().getLoader();
                    // NotifyCallback resets retryCount to 0 when the server reports success.
                    CachedRequest.postJson(ApiUrls.pushCatUrl, new NotifyCallback(this), request);
                }
            } else {
                // Reached when retryCount is below 3 or no device name is bound: the normal
                // 15-tick search.
                this.remainSeconds = 15;
                ToastManager.showToast("重新启动设备搜索");
            }

            this.showStep(4);
        }

    }

    /**
     * Cancels and drops both the Timer and its task, since neither can be scheduled again after
     * cancel, and resets the tick budget to 15 for the next search.
     */
    final void stopCountdown() {
        if(this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if(this.countdownTask != null) {
            this.countdownTask.cancel();
            this.countdownTask = null;
        }

        this.timerRunning = false;
        this.remainSeconds = 15;
    }

    /**
     * Stops the ProgressTask started by message 5; the field is cleared only when the task was not
     * already cancelled.
     */
    final void cancelSearch() {
        if(this.searchTask != null && !this.searchTask.isCancelled()) {
            this.searchTask.cancel(false);
            this.searchTask = null;
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Choosing a device marks a bind for dismiss time and restarts the retry count.
        this.deviceAdapter.selectDevice(position);
        this.bindPending = true;
        Logger.logDebug("--->", "set curReSearchTimes=0");
        this.retryCount = 0;
    }

    @Override
    public void onDismiss() {
        this.stopCountdown();
        EventBus.getInstance().unregister(this.eventDispatcher);
        this.connecting = false;
        this.handler.removeMessages(8);
        this.cancelSearch();
        Window window = this.getAttachActivity().getWindow();
        if(window != null) {
            window.setSoftInputMode(this.savedSoftInputMode);
        }

        Context context = this.getContext();
        this.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
        // Relies on the context being an Activity; any other context type fails this cast.
        View currentFocus = ((Activity)this.getContext()).getCurrentFocus();
        if(currentFocus != null) {
            // Flag 2 hides the keyboard unless it was forced open.
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }

        if(this.bindPending && DlnaController.getInstance().getRenderer() != null) {
            DlnaController.getInstance().getRenderer().bindApp();
        }

        super.onDismiss();
    }

    // Hides the hint while the field has focus and restores it afterwards
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText)view;
        if(!hasFocus) {
            // Restores the hint saved in the tag when focus was gained, so a focus loss with no
            // earlier focus gain finds a null tag.
            editText.setHint(editText.getTag().toString());
        } else {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        }

    }

    /**
     * Nothing to update here; the screen changes only through showStep and the handler.
     */
    @Override
    public void refresh() {
    }
}
