/*
 * Builds the discovery page: a DLNA switch with a status row, and entries leading to the chat,
 * story-teller collection, device settings and introduction pages. The switch saves its value and,
 * after a 300 ms delay, asks FindViewHandler to start or stop DLNA. Starting shows state 2 and
 * rechecks the connection two seconds later. Event-bus codes 20 and 66 reach FindViewObserver,
 * which posts to the same handler, so state refreshes and switch changes run on its thread. init
 * must run before the other methods, since it looks up every child view they use.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.AppointmentConfig;
import com.belvovia.config.DlnaSettings;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.model.User;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

public class FindView extends BaseView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private View connectDlnaView;
    private ImageView statusIcon;
    private TextView statusText;
    /**
     * Package-visible so FindViewHandler can uncheck it on message 444.
     */
    ToggleButton switchButton;
    /**
     * 消息主页
     */
    private View msgChatView;
    /**
     * 消息主页未读消息数量
     */
    private TextView msgCountText;
    /**
     * 我的故事机集合
     */
    private View storyTellerView;
    /**
     * 设备设置
     */
    private View settingView;
    private View introduceView;

    private TextView bindNameText;

    // 1 off, 2 starting, 3 not connected, 4 searching, 5 connected
    private int state = 1;
    /**
     * Mirror of the saved DLNA setting; it is read in init and changed only by the switch
     * listener.
     */
    private boolean dlnaEnabled = false;

	public FindView(Context context) {
		super(context);
	}

    // ////////////////////////////////////////////////////////////////////
	// Connect-Dlna.
	final void setState(int state) {
		// Only states 1, 3 and 5 also set the icon, so 2 and 4 keep the icon last shown; values
		// outside 1 to 5 change only the field.
		this.state = state;
        switch (this.state) {
			case 2:
				statusText.setText("正在开启...");
				break;
			case 1:
				statusText.setText("未开启");
				statusIcon.setImageResource(R.drawable.arrow_find);
				break;
			case 4:
				statusText.setText("正在搜索...");
				break;
			case 5:
				statusText.setText("已连接");
				statusIcon.setImageResource(R.drawable.arrow_find_sel);
				break;
			case 3:
				statusText.setText("未连接");
				statusIcon.setImageResource(R.drawable.arrow_find);
				break;
		}
    }

    /**
     * Flag 0 asks the user to log in and flag 1 asks them to bind; any other flag leaves the title
     * and message null. Dialog 33 reports the choice to LoginDialogCallback, which carries key on
     * to the login page.
     */
    private void showConfirmDialog(String key, int flag) {
        String s2 = null;
        String s1 = null;
        switch (flag) {
			default:
				break;
			case 0:
				s1 = getContext().getResources().getString(R.string.login_msg_dialog_to_login);
				s2 = "登录提示";
				break;
			case 1:
				s1 = getContext().getResources().getString(R.string.login_msg_dialog_to_bind);
				s2 = "绑定提示";
				break;
		}
        getAttachActivity().showDialog(33, s2, null,
                new LoginDialogCallback(this, flag, key), s1);
    }

	/**
	 * Maps the switch and the connection to a state: switch off gives 1, on and connected gives 5,
	 * and on but not connected gives 3. States 2 and 4 are never chosen here.
	 */
	final void updateState() {
		if (!dlnaEnabled) {
			setState(1);
        } else {
			DlnaController.getInstance();
			if (DlnaController.isConnected())
				setState(5);
			else
				setState(3);
        }
    }

    // ////////////////////////////////////////////////////////////////////
    // Message-Chat.
    public final void updateMsgCount() {
		Logger.logDebug("FindView", "updateMsgCount");
		// Opens a LocalDatabase on each call to count unread messages. A count of 3 shows "3"; 0
		// or less clears and hides the badge.
		int count = new LocalDatabase(this.getContext()).countUnreadMessages();
		Logger.logDebug("FindView", "count=" + count);
        if (count > 0) {
			msgCountText.setText(count + "");
			msgCountText.setVisibility(View.VISIBLE);
		} else {
			msgCountText.setText("");
			msgCountText.setVisibility(View.GONE);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Functions.
    Handler handler = new FindViewHandler(this);
	/**
	 * Wraps FindViewObserver for the event bus, where init registers it for codes 20 and 66. Like
	 * handler above, it is created when the view is constructed, before init; a Handler built with
	 * no Looper binds to the constructing thread.
	 */
	private ListenerAdapter observer = new ListenerAdapter(
			new FindViewObserver(this));

	@Override
	public void init() {
        super.init();

        // Views must be looked up before updateState below, since setState writes to statusText
        // and statusIcon.
        setContentView(R.layout.find_view);

        // Connect-Dlna.
        connectDlnaView = findViewById(R.id.connect_dlna_view);
        statusIcon = (ImageView) findViewById(R.id.stateIcon);
        statusText = (TextView) findViewById(R.id.remote);
        switchButton = (ToggleButton) findViewById(R.id.switchview);
        // Chat.
		msgChatView = findViewById(R.id.find_msg_chat_view);
		msgCountText = (TextView) findViewById(R.id.unread_msg_count_text);
        // Story-Teller.
        storyTellerView = findViewById(R.id.find_story_teller_view);
        // Setting.
        settingView = findViewById(R.id.find_device_settings_view);

		introduceView = findViewById(R.id.find_venu_intro_view);

        bindNameText = (TextView) findViewById(R.id.bind_doll_text);

		setViewOnClickListener(connectDlnaView, msgChatView, storyTellerView,
				settingView, introduceView);

        // The saved value is applied before the listener is attached, so restoring it does not
        // fire onCheckedChanged and queue a DLNA start or stop.
        dlnaEnabled = DlnaSettings.isDlnaEnabled();
        switchButton.setChecked(dlnaEnabled);
        switchButton.setOnCheckedChangeListener(this);

        updateState();

        // A non-blank enterTitle from the appointment config replaces the bound-name label;
        // otherwise the layout's text stays.
        AppointmentConfig appointmentConfig = ApiUrls.getAppointmentConfig();
        if(appointmentConfig !=null){
            if(bindNameText != null && !StringUtil.isBlank(appointmentConfig.enterTitle)){
                bindNameText.setText(appointmentConfig.enterTitle);
            }
        }
        
		updateMsgCount();

        // Registration comes last, after the views that the observer's messages touch are in
        // place.
        EventBus.getInstance().register(20, observer);
        EventBus.getInstance().register(66, observer);

	}

    // /////////////////////////////////////////////////////////////////////
    // OnCheckedChangeListener.
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The new value is saved at once, but DLNA starts or stops only after 300 ms. Removing the
        // pending message first means that turning the switch on twice within 300 ms sends a
        // single 111.
        dlnaEnabled = flag;
        DlnaSettings.setDlnaEnabled(dlnaEnabled);
        if (dlnaEnabled) {
			handler.removeMessages(111);
			handler.sendEmptyMessageDelayed(111, 300L);
		} else {
			handler.removeMessages(222);
			handler.sendEmptyMessageDelayed(222, 300L);
        }
    }

	// /////////////////////////////////////////////////////////////////////
	// OnClickListener.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.connect_dlna_view:
				AnalyticsHelper.trackEvent("ConnectDlnaView");
				// The connect entry needs the switch on, a login and a user with a non-blank
				// phone. A missing login prompts with flag 0 and a missing phone with flag 1; each
				// failure returns before super.onClick.
				if (!dlnaEnabled) {
                    ToastManager.showToast(getResources().getString(R.string.please_open_switchbutton_first));
                    return;
                } else if (!AppHelper.isLogin()) {
					showConfirmDialog("login_finish_dismiss_current_view_show_ConnectDlnaView",
                            0);
					return;
				} else {
                    User user = AppHelper.getUser();
					if (user != null
							&& !StringUtil.isBlank(user.getPhone())) {
						// The context must be a DMBaseActivity; showView opens the connect page
						// with its pageName set.
						DMBaseActivity context = (DMBaseActivity) this.getContext();
						ViewParam viewParam = new ViewParam();
						viewParam.pageName = "故事机连接";
						context.showView(CatConnectView.class, viewParam);
					} else {
						showConfirmDialog("login_finish_dismiss_current_view_show_ConnectDlnaView",
                                1);
						return;
                    }
                }
                break;
			case R.id.find_venu_intro_view:
				AnalyticsHelper.trackEvent("IntroduceView");
				{
					DMBaseActivity context = (DMBaseActivity) this.getContext();
					ViewParam viewParam = new ViewParam();
				context.showView(IntroduceView.class, viewParam);
				}
                break;
			case R.id.find_msg_chat_view:
				AnalyticsHelper.trackEvent("MsgChatView");
				Logger.logDebug("devuser",
						"last_bind_uid="
								+ AppConfig.prefs.getString(
										"last_bind_uid", "")
								+ "\nLogic.UID=" + AppHelper.getUserId());
				// Chat needs only a login; without a bound device name a toast is shown, but the
				// chat page still opens.
				if (!AppHelper.isLogin()) {
					showConfirmDialog(
							"login_finish_dismiss_current_view_show_MsgChatView",
							0);
					return;
				} else {

                    String bindUserFriendlyName = AppConfig.prefs.getString("binded_friendly_name", "");
					if (StringUtil
							.isBlank(bindUserFriendlyName)) {
						ToastManager.showToast("还未绑定过设备");
                    }

                    DMBaseActivity context = (DMBaseActivity) this.getContext();
                    
                    ViewParam viewParam = new ViewParam();
					viewParam.pageName = "聊天";
                    context.showView(VoiceMessageView.class, viewParam);
                }
                break;
			case R.id.find_story_teller_view:
				AnalyticsHelper.trackEvent("StoryTellerCollectionView");
				// The collection page needs the switch on and a connected device; either failure
				// shows a toast and returns.
				if (!dlnaEnabled) {

					ToastManager.showToast(getResources().getString(R.string.please_open_switchbutton_first));
					return;
				} else {
					DlnaController.getInstance();
					if (!DlnaController.isConnected()) {
						ToastManager.showToast(getContext().getResources().getString(R.string.please_connect_device_first));
						return;
					} else {

                        DMBaseActivity context = (DMBaseActivity) this.getContext();
                        
                        ViewParam viewParam = new ViewParam();
                        context.showView(CollectionListView.class, viewParam);
                    }
                }
                break;
			case R.id.find_device_settings_view:
                // Device settings open with no login or connection check.
                DMBaseActivity context = (DMBaseActivity) this.getContext();
                
                ViewParam viewParam = new ViewParam();
                context.showView(DeviceSettingsView.class, viewParam);
                break;
		}

		// Reached only by paths that did not return early, and by clicks on any other view.
		super.onClick(view);
	}

	@Override
	public void onResume() {
		// Both refreshes run again on resume, so the badge and the DLNA state catch changes made
		// while the page was hidden.
		super.onResume();
		updateMsgCount();
		updateState();
	}

}
