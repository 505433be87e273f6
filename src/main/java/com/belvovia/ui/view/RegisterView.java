/*
 * Runs the first step shared by registration, password reset and phone binding: the server is
 * asked whether the typed number suits the mode, SMSSDK sends a code, and once SMSSDK accepts the
 * code typed back, ImproveInfoView opens with the mode, the phone and the caller's key. Clicks
 * drive the server check and the code submission. SMSSDK results come through smsHandler, which
 * posts them to the UI thread for onSmsEvent. The handler is registered in init and unregistered
 * when the view leaves the window.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.EditTextErrorUtil;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;
import com.belvovia.volley.cache.RequestParams;

import org.json.JSONObject;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Step 1/2 of registering (mode 4), a new password (6) or binding a phone (8, 9, 10): the server
 * checks the number (a new password needs a registered one, the other modes a free one), SMSSDK
 * texts a code to it and checks the code typed back, then ImproveInfoView finishes the mode. The
 * mode comes in ViewParam.extraData, the page to open afterwards in ViewParam.key. The country row
 * opens the country list, whose choice gives the dialling code.
 */
public class RegisterView extends TitledPageView implements FetchCallback, OnGroupClickListener {
	private EditText phoneEdit, codeEdit;
	private TextView countryText;
	private View nextButton, codeButton;
	private CountryListView countryList;
	private int mode;
	private String phone;
	/**
	 * Dialling code sent to SMSSDK; it starts at 86 and follows the chosen country row.
	 */
	private String country = "86";
	private EventHandler smsHandler = new EventHandler() {
		@Override
		public void afterEvent(final int event, final int result, Object data) {
			post(new Runnable() {
				public void run() {
					onSmsEvent(event, result);
				}
			});
		}
	};

	public RegisterView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.register);
		// A missing or non-Integer extraData means registration, mode 4.
		mode = mViewParam != null && mViewParam.extraData instanceof Integer ? (Integer) mViewParam.extraData : 4;
		setTitle(mode == 4 ? "注册（1/2）" : mode == 6 ? "找回密码（1/2）" : "绑定手机（1/2）");
		countryText = (TextView) findViewById(R.id.register_country);
		countryText.setText("中国 +86");
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		codeEdit = (EditText) findViewById(R.id.register_identify);
		codeButton = findViewById(R.id.register_identify_again);
		nextButton = findViewById(R.id.register_next);
		countryList = (CountryListView) findViewById(R.id.country_listview);
		countryList.setOnItemClickListener(this);
		setViewOnClickListener(countryText, codeButton, nextButton);
		SMSSDK.registerEventHandler(smsHandler);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == countryText) {
			countryList.setVisibility(View.VISIBLE);
			return;
		}
		phone = phoneEdit.getText().toString().trim();
		// Every button but the country row needs exactly 11 characters after trimming, whatever
		// the country; the code button with such a number starts the server check.
		if (phone.length() != 11) {
			EditTextErrorUtil.showEditError("请输入11位手机号！", phoneEdit);
			return;
		}
		if (v == nextButton) {
			if (StringUtil.isBlank(codeEdit.getText().toString())) {
				EditTextErrorUtil.showEditError("请输入验证码！", codeEdit);
				return;
			}
			// The outcome arrives through smsHandler, not from this call.
			SMSSDK.submitVerificationCode(country, phone, codeEdit.getText().toString().trim());
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", Integer.valueOf(mode));
		params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex(phone.getBytes()).getBytes()));
		UrlHelper.getInstance().getLoader();
		CachedRequest.postJson(ApiUrls.checkPhoneUrl, this, params.toJson());
	}

	/**
	 * A country row (not a group's header) sets the dialling code and closes the list.
	 */
	@Override
	public final void onItemClick(GroupListView list, View view, int group, int position) {
		if (position < 0) {
			return;
		}
		// getCountry gives the name at [0] and the dialling code at [1]; the row shows both, as
		// name +86.
		String[] row = countryList.getCountry(group, position);
		country = row[1];
		countryText.setText(row[0] + " +" + row[1]);
		countryList.setVisibility(View.GONE);
	}

	/**
	 * The country list, while open, is closed by back.
	 */
	@Override
	public boolean interceptBackPressed() {
		if (countryList.getVisibility() == View.VISIBLE) {
			countryList.setVisibility(View.GONE);
			return true;
		}
		return super.interceptBackPressed();
	}

	@Override
	public final void onFailure(int code, String msg) {
		Logger.logDebug("aa", "RegisterView---onError--msg==" + msg);
		ToastManager.showToast(getContext().getResources().getString(R.string.timeout_tip));
	}

	/**
	 * checkphone.php answers 100002 for a registered number, 0 for a free one.
	 */
	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("aa", "RegisterView---onSuccess--response==" + response);
		boolean registered = response.optInt("mmm_error") == 100002;
		// The number must be registered for a new password and free for every other mode: mode 6
		// with 100002 passes, mode 4 with 100002 stops and shows the server's message.
		if (registered != (mode == 6)) {
			ToastManager.showToast(mode == 6 ? "该手机号未注册" : response.optString("error_msg"));
			return;
		}
		// A code is requested only after the check passes; its sending is reported through
		// onSmsEvent.
		SMSSDK.getVerificationCode(country, phone);
	}

	/**
	 * A code sent is told to the user; a code accepted opens ImproveInfoView for the mode.
	 */
	final void onSmsEvent(int event, int result) {
		// Any result that is not complete, for either request, shows the same wrong-code toast.
		if (result != SMSSDK.RESULT_COMPLETE) {
			ToastManager.showToast("验证码错误");
		} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
			ToastManager.showToast("验证码已发送");
		} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			Bundle bundle = new Bundle();
			bundle.putInt("data", mode);
			bundle.putString("phone", phone);
			// The key is passed only when non-blank, so without one ImproveInfoView gets no type.
			if (mViewParam != null && !StringUtil.isBlank(mViewParam.key)) {
				bundle.putString("type", mViewParam.key);
			}
			ViewParam param = new ViewParam();
			param.extraData = bundle;
			((DMBaseActivity) getContext()).showView(ImproveInfoView.class, param);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering stops SMSSDK from calling back into a view that has left the window.
		SMSSDK.unregisterEventHandler(smsHandler);
	}
}
