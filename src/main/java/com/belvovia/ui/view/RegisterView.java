package com.belvovia.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

/**
 * Step 1/2 of registering (mode 4), a new password (6) or binding a phone (8, 9, 10): the phone
 * number is checked by the server, then ImproveInfoView finishes the mode. The mode comes in
 * ViewParam.extraData, the page to open afterwards in ViewParam.key.
 */
public class RegisterView extends TitledPageView implements FetchCallback {
	private EditText phoneEdit;
	private View nextButton;
	private int mode;
	private String phone;

	public RegisterView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.register);
		mode = mViewParam != null && mViewParam.extraData instanceof Integer ? (Integer) mViewParam.extraData : 4;
		setTitle(mode == 4 ? "注册（1/2）" : mode == 6 ? "找回密码（1/2）" : "绑定手机（1/2）");
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		nextButton = findViewById(R.id.register_next);
		setViewOnClickListener(nextButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v != nextButton) {
			return;
		}
		phone = phoneEdit.getText().toString().trim();
		if (phone.length() != 11) {
			EditTextErrorUtil.showEditError("请输入11位手机号！", phoneEdit);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", Integer.valueOf(mode));
		params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex(phone.getBytes()).getBytes()));
		UrlHelper.getInstance().getLoader();
		CachedRequest.postJson(ApiUrls.checkPhoneUrl, this, params.toJson());
	}

	@Override
	public final void onFailure(int code, String msg) {
		Logger.logDebug("aa", "RegisterView---onError--msg==" + msg);
		ToastManager.showToast(getContext().getResources().getString(R.string.timeout_tip));
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Logger.logDebug("aa", "RegisterView---onSuccess--response==" + response);
		if (response.optInt("mmm_error") != 0) {
			ToastManager.showToast(response.optString("error_msg"));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("data", mode);
		bundle.putString("phone", phone);
		if (mViewParam != null && !StringUtil.isBlank(mViewParam.key)) {
			bundle.putString("type", mViewParam.key);
		}
		ViewParam param = new ViewParam();
		param.extraData = bundle;
		((DMBaseActivity) getContext()).showView(ImproveInfoView.class, param);
	}
}
