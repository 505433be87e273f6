/*
 * An account page that reads the login state and the user from AppHelper on every refresh. It
 * fills the rows from the user, the stored birthday and any saved avatar bytes. init binds the
 * views and registers for events 17 and 55, onResume refreshes, and onDetachedFromWindow
 * unregisters. Taps open other pages or dialogs, most only when logged in. Logout clears the login
 * flag and user id, posts event 18 and closes the page.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.model.Baby;
import com.belvovia.model.User;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.util.YearMonthDiff;
import com.garvolio.util.dmimage.BitmapRounder;

/**
 * 账号信息: the user's avatar, nickname and phone, and the baby's age. Logged out it shows the
 * stored age and a login button. Baby (17) and avatar (55) changes arrive through
 * AccountInfoObserver and are applied by refreshHandler.
 */
public class AccountInfoView extends TitledPageView {
	/**
	 * Package-private so the helper classes built with this view in the same package can reach
	 * these fields.
	 */
	ImageView avatarImage;
	TextView nicknameText, phoneText, ageText, birthdayText;
	private View avatarRow, nicknameRow, phoneRow, babyRow, loginButton, logoutButton;
	User userInfo;
	Handler refreshHandler = new UserInfoHandler(this);
	/**
	 * One adapter is registered for both events and unregistered once, in onDetachedFromWindow.
	 */
	private ListenerAdapter observer = new ListenerAdapter(new AccountInfoObserver(this));

	public AccountInfoView(Context context) {
		super(context);
	}

	/**
	 * Shows "y岁m个月" for a stored "y-m" or "y-m-d" age; a blank value leaves the text as it is.
	 */
	static void setAgeText(String age, TextView textView) {
		if (StringUtil.isBlank(age) || age.indexOf("-") < 0) {
			return;
		}
		int first = age.indexOf("-");
		int last = age.lastIndexOf("-");
		// Example: "3-5" has one dash, so the month runs to the end: "3岁5个月". "3-5-12" stops at
		// the last dash and gives the same text.
		int end = first == last ? age.length() : last;
		textView.setText(age.substring(0, first) + "岁" + age.substring(first + 1, end) + "个月");
	}

	/**
	 * A static entry point that forwards to the instance refresh.
	 */
	static void refresh(AccountInfoView view) {
		view.refresh();
	}

	final void setCircleBitmap(ImageView imageView, Bitmap bitmap, int radius) {
		imageView.setImageBitmap(BitmapRounder.round(bitmap, imageView, radius));
	}

	final void showUserIcon(byte[] data) {
		// Bytes that do not decode give a null bitmap, which is passed on to the rounder as it is.
		setCircleBitmap(avatarImage, BitmapFactory.decodeByteArray(data, 0, data.length), 25);
	}

	/**
	 * Type 1 shows the avatar bytes saved after a change, if any; otherwise the user's cover is
	 * loaded from the server. The texts are refreshed for every type.
	 */
	final void showAccountInfo(User user, int type) {
		// The saved avatar bytes are read for every type but used only for type 1.
		byte[] icon = AppConfig.prefs.getBytes("arrayByteUserIcon");
		if (type == 1 && icon != null) {
			showUserIcon(icon);
		} else if (!StringUtil.isBlank(user.getCover())) {
			// The cover path is resolved through resolveHeadUrl and requested from imageLoader,
			// with CoverImageListener receiving the result for the avatar view.
			imageLoader.get(ApiUrls.resolveHeadUrl(user.getCover()), new CoverImageListener(this, avatarImage));
		} else {
			setCircleBitmap(avatarImage, BitmapFactory.decodeResource(getResources(),
					R.drawable.profile_default_circleimg), 25);
		}
		// A blank nickname shows the placeholder "宝贝妈妈", and a blank phone shows "未绑定".
		nicknameText.setText(StringUtil.isBlank(user.getNickName()) ? "宝贝妈妈" : user.getNickName());
		phoneText.setText(StringUtil.isBlank(user.getPhone()) ? "未绑定" : user.getPhone());
		Baby baby = user.getBaby();
		// The age is the year-month difference from the baby's birthday. Without a birthday it
		// falls back to the stored "birthday" preference, which setAgeText parses the same way.
		String age = baby != null && !StringUtil.isBlank(baby.birthday) ? YearMonthDiff.diffYearMonth(baby.birthday)
				: AppConfig.prefs.getStringOrEmpty("birthday", false);
		setAgeText(age, ageText);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.userinfo);
		setTitle("账号信息");
		avatarRow = findViewById(R.id.set_user_icon);
		avatarImage = (ImageView) findViewById(R.id.iv_userhead);
		nicknameRow = findViewById(R.id.ulnicknameLayout);
		nicknameText = (TextView) findViewById(R.id.ul_nickname_txt);
		phoneRow = findViewById(R.id.ulPhoneLayout);
		phoneText = (TextView) findViewById(R.id.ul_phone_txt);
		babyRow = findViewById(R.id.a_nicknameLayout);
		ageText = (TextView) findViewById(R.id.a_nickname_txt);
		birthdayText = (TextView) findViewById(R.id.user_info);
		loginButton = findViewById(R.id.m_baby_login);
		logoutButton = findViewById(R.id.ul_exitlogin);
		// Only these six rows react to taps; the age and birthday texts are for display only.
		setViewOnClickListener(avatarRow, nicknameRow, phoneRow, babyRow, loginButton, logoutButton);
		// Registered here and unregistered in onDetachedFromWindow, so events that arrive after
		// the page leaves are not handled.
		EventBus.getInstance().register(17, observer);
		EventBus.getInstance().register(55, observer);
	}

	@Override
	public void refresh() {
		super.refresh();
		boolean isLogin = AppHelper.isLogin();
		// userInfo is replaced on every refresh, so onClick works with the user of the latest
		// login state.
		userInfo = isLogin ? AppHelper.getUser() : null;
		loginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		if (userInfo == null) {
			// A placeholder User replaces null, so userInfo is never null after refresh.
			userInfo = new User(null);
			// When logged out, only the nickname and age change; the phone and avatar keep
			// whatever they showed before.
			nicknameText.setText("未登录");
			setAgeText(AppConfig.prefs.getStringOrEmpty("birthday", false), ageText);
			return;
		}
		// The FLAG_ALTER_ICON_USER preference selects type 1, so a just-changed avatar shows from
		// its saved bytes instead of the server cover.
		showAccountInfo(userInfo, AppConfig.prefs.getBoolean("FLAG_ALTER_ICON_USER") ? 1 : 2);
	}

	/**
	 * Also runs when a page above is closed, so a login or logout made there shows at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		DMBaseActivity activity = (DMBaseActivity) getContext();
		ViewParam param = new ViewParam();
		// Login and the baby row work when logged out; every later branch needs a login.
		if (v == loginButton) {
			activity.showView(LoginView.class, param);
		} else if (v == babyRow) {
			activity.showView(AlterBabyInfoView.class, param);
		} else if (!AppHelper.isLogin()) {
			return;
		} else if (v == avatarRow) {
			// false: the chosen photo becomes the user's own avatar, not the baby's.
			getAttachActivity().showDialog(21, null, null, null, false);
		} else if (v == nicknameRow) {
			getAttachActivity().showDialog(23, "修改昵称", null,
					new NicknameChangeListener(this, getAttachActivity()), null);
		} else if (v == phoneRow && StringUtil.isBlank(userInfo.getPhone())) {
			param.extraData = 8;
			activity.showView(RegisterView.class, param);
		} else if (v == logoutButton) {
			// Login state lives in the isLogin preference and the user id, so both are reset
			// before event 18 tells the other listeners.
			AppConfig.prefs.putBoolean("isLogin", false);
			AppHelper.setUserId("");
			EventBus.getInstance().post(18, null);
			dismissCurrentView();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getInstance().unregister(observer);
	}
}
