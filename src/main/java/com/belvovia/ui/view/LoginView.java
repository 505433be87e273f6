/*
 * Signs a user in with phone and password or through QQ or Weibo, then routes to the next page.
 * onClick validates the fields and posts the login; a platform button starts ShareSDK
 * authorization, whose onComplete posts the platform user to the third-login url. Both requests
 * reply to onSuccess, which saves the user, posts event 18 on the EventBus and picks the next page
 * from the key in ViewParam. init finds the views and initializes ShareSDK, so it must run before
 * any click.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.User;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.EditTextErrorUtil;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;
import com.belvovia.volley.cache.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

/**
 * 登录. ViewParam.key names where to go after a login ("login_finish_dismiss_current_view_show_*"
 * or "login_finish_jump_upload_view"); without one the page just closes. A user without a phone
 * number is asked to bind one first. QQ and Weibo sign in through ShareSDK, then post the platform's
 * user to user_third_login.php, whose reply is a login's.
 */
public class LoginView extends TitledPageView implements FetchCallback, PlatformActionListener {
	private EditText phoneEdit, passwordEdit;
	private View loginButton, registerButton, forgetButton, qqButton, sinaButton;

	public LoginView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.login);
		setTitle("登录");
		phoneEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginButton = findViewById(R.id.login);
		registerButton = findViewById(R.id.login_register);
		forgetButton = findViewById(R.id.login_misspw);
		qqButton = findViewById(R.id.login_qq);
		sinaButton = findViewById(R.id.login_sina);
		setViewOnClickListener(loginButton, registerButton, forgetButton, qqButton, sinaButton);
		ShareSDK.initSDK(getContext());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == registerButton || v == forgetButton) {
			// Mode 4 registers, mode 6 sets a new password; RegisterView passes the key on.
			ViewParam param = new ViewParam();
			param.extraData = v == registerButton ? 4 : 6;
			// A missing ViewParam is forwarded as an empty key rather than null.
			param.key = mViewParam == null ? "" : mViewParam.key;
			((DMBaseActivity) getContext()).showView(RegisterView.class, param);
			return;
		}
		if (v == qqButton || v == sinaButton) {
			// One listener serves both platforms; onComplete reads the platform it is handed.
			Platform platform = ShareSDK.getPlatform(getContext(), v == qqButton ? QQ.NAME : SinaWeibo.NAME);
			platform.setPlatformActionListener(this);
			platform.authorize();
			return;
		}
		// The phone is trimmed but the password is not, so surrounding spaces count as part of the
		// password.
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (StringUtil.isBlank(phone)) {
			EditTextErrorUtil.showEditError("请输入手机号！", phoneEdit);
			return;
		}
		if (StringUtil.isBlank(password)) {
			EditTextErrorUtil.showEditError("请输入密码！", passwordEdit);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The password goes out as the hex MD5 of the hex MD5 of its bytes; crypt is the same
		// double hash of the phone, as RegisterView builds it.
		params.put("password", Md5Util.md5Hex(Md5Util.md5Hex(password.getBytes()).getBytes()));
		params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex(phone.getBytes()).getBytes()));
		UrlHelper.getInstance().getLoader();
		CachedRequest.postJson(ApiUrls.loginUrl, this, params.toJson());
	}

	/** ShareSDK calls back on its own thread: the page goes on on the UI thread. */
	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		post(new Runnable() {
			public void run() {
				// The platform's stored record supplies the id, nickname and avatar; crypt is the
				// double hash of the user id, built the way a login builds it from the phone.
				PlatformDb db = platform.getDb();
				RequestParams params = new RequestParams();
				params.put("type", platform.getName());
				params.put("openid", db.getUserId());
				params.put("nick_name", db.getUserName());
				params.put("cover", db.getUserIcon());
				params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex(db.getUserId().getBytes()).getBytes()));
				CachedRequest.postJson(ApiUrls.userThirdLoginUrl, LoginView.this, params.toJson());
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// An error gives the same toast as a cancellation.
		onCancel(platform, action);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		post(new Runnable() {
			public void run() {
				ToastManager.showToast(getContext().getResources().getString(R.string.third_login_fail));
			}
		});
	}

	@Override
	public final void onFailure(int code, String msg) {
		Logger.logDebug("aa", "LoginView---onError--msg==" + msg);
		// Any request failure, whatever its code, shows the timeout toast.
		ToastManager.showToast(getContext().getResources().getString(R.string.timeout_tip));
	}

	/**
	 * The reply carries the user record. It is stored as pref "user" like a registration, and its
	 * uid becomes the id sent with every request until sign-out; pre_reg keeps the phone's own uid.
	 */
	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("aa", "LoginView---onSuccess--response==" + response);
		// mmm_error 0 is success; any other value shows the server's error_msg and nothing is
		// saved.
		if (response.optInt("mmm_error") != 0) {
			ToastManager.showToast(response.optString("error_msg"));
			return;
		}
		User user = new User(response);
		// A uid of 0 leaves the current request id as it was.
		if (user.getUid() != 0) {
			AppHelper.setUserId(String.valueOf(user.getUid()));
		}
		// Saved before routing, so every branch below starts from the logged-in state.
		AppConfig.prefs.putBytes("user", user.toJson().toString().getBytes());
		AppConfig.prefs.putBoolean("isLogin", true);
		EventBus.getInstance().post(18, user);

		String key = mViewParam == null ? "" : mViewParam.key;
		boolean hasPhone = !StringUtil.isBlank(user.getPhone());
		DMBaseActivity activity = (DMBaseActivity) getContext();
		ViewParam param = new ViewParam();
		// Checked in order: from device connection with a phone, go to CatConnectView; from chat,
		// go to VoiceMessageView whatever the phone; from device connection without a phone, or
		// from the player without one, ask to bind; anything else, a player login with a phone
		// included, just closes this page.
		if (key.endsWith("ConnectDlnaView") && hasPhone) {
			param.pageName = "故事机连接";
			activity.showView(CatConnectView.class, param);
			// The next page opens first; PreviewDismissTask for this view is run 600 ms later.
			postDelayed(new PreviewDismissTask(this), 600);
		} else if (key.endsWith("MsgChatView")) {
			param.pageName = "聊天";
			activity.showView(VoiceMessageView.class, param);
			postDelayed(new PreviewDismissTask(this), 600);
		} else if (key.endsWith("ConnectDlnaView") || (key.endsWith("PlayerView") && !hasPhone)) {
			// Bind mode 9 leads on to the device connection, 10 back to the player.
			getAttachActivity().showDialog(33, "绑定提示", null, key.endsWith("PlayerView")
					? new PreviewOpenListenerAlt(this) : new PreviewOpenListener(this),
					getContext().getResources().getString(R.string.login_msg_dialog_to_bind));
		} else {
			dismissCurrentView();
		}
	}
}
