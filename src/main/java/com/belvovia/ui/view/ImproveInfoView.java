/*
 * Second step of account setup: a page that collects a password, plus a nickname in mode 4, and
 * sends it to one of three endpoints depending on the mode passed in the view's Bundle. Mode 4
 * registers through RegisterCallback. Modes 8, 9 and 10 bind the phone to the current uid, and
 * mode 6 resets a forgotten password, both through submitPhoneRequest and BindPhoneCallback. init
 * must run before any click, since it reads mode, phone and userId. Each successful reply ends in
 * the static jumpByFlag, which picks the next page from a flag and sets the isLogin preference.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.DlnaSettings;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.DMViewManager;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.EditTextErrorUtil;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import org.json.JSONObject;

public class ImproveInfoView extends TitledPageView
{
  /**
   * Optional "type" extra. It is package-private because RegisterCallback reads it to choose flag
   * 115 over 112.
   */
  String jumpType;
  private View passwordRow;
  private EditText nickEdit;
  private EditText passwordEdit;
  private Button submitButton;
  
  private ImageView eyeButton;
  private boolean passwordVisible = false;
  
  private String phone;
  /**
   * The Bundle's "data" int. Values 4, 6, 8, 9 and 10 are handled; any other value passes
   * validation but sends nothing.
   */
  private int  mode;
  
  /**
   * Stays 0 when AppHelper has no user id. A value of 0 still takes the bind path in
   * submitPhoneRequest, because only -1 selects the reset path.
   */
  private int userId;

  public ImproveInfoView(Context paramContext)
  {
    super(paramContext);
  }

  @Override
public void init()
  {
    setContentView(R.layout.improve_info_view);
    nickEdit = ((EditText)findViewById(R.id.nick_edit));
    passwordEdit = ((EditText)findViewById(R.id.password_edit));
    submitButton = ((Button)findViewById(R.id.btn_submit));
    passwordRow = findViewById(R.id.password_row);
    eyeButton = ((ImageView)findViewById(R.id.eye_password));
    setViewOnClickListener(new View[] { submitButton, eyeButton});
    
    if (!StringUtil.isBlank(AppHelper.getUserId())) {
        // parseInt throws on a non-numeric id; a blank id leaves userId at 0.
        userId = Integer.parseInt(AppHelper.getUserId()) ; 
    }
    Logger.logDebug("yan", "ImproveInfoView---uid==" + userId);
    
    // Requires extraData to be a Bundle. getInt returns 0 when "data" is missing, which matches
    // none of the modes below.
    Bundle bundle = (Bundle)mViewParam.extraData;
    mode = bundle.getInt("data");

    phone = bundle.getString("phone");
    if(bundle.containsKey("type")){
        jumpType=bundle.getString("type");
        Logger.logDebug("--->", "完善资料页--"+"type=="+jumpType);
    }else{
        jumpType=null;
    }

    Logger.logDebug("aa", "strPhone==" + phone + "----" + "uid==" + userId);
    // Mode 4 keeps the layout's default button text; the other modes hide password_row and relabel
    // the button.
    if (mode == 4){
      setTitle("完善资料（2/2）");
      
    }else if(mode == 8 || mode == 9 || mode == 10){
        setTitle("设置密码（2/2）");
        passwordRow.setVisibility(View.GONE);
        submitButton.setText("完成");
    }else if(mode == 6){//忘记密码
        setTitle("设置新密码（2/2）");
        passwordRow.setVisibility(View.GONE);
        submitButton.setText("完成");
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    super.onClick(paramView);
    switch (paramView.getId())
    {
      case R.id.eye_password:
          // Each tap flips the flag, swaps the eye icon and switches the field's input type
          // between a visible form and a masked form.
          passwordVisible =!passwordVisible; 
          if (passwordVisible) {
              eyeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_account_eyetv));
              passwordEdit.setInputType(144);
          } else {
              eyeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_account_nonview));
              passwordEdit.setInputType(129);
          }
          // Puts the cursor back at the end of the text after the input type change.
          passwordEdit.setSelection(passwordEdit.getText().length());
          return;
      //注册或者完善信息
      case R.id.btn_submit:
        
        String str1 = null;
        // The nickname is required only in mode 4, where it is sent as nick_name.
        if (mode == 4){
            str1 = this.nickEdit.getText().toString().trim();
            if (StringUtil.isBlank(str1)){
                nickEdit.requestFocus();
                EditTextErrorUtil.showEditError("昵称不能为空！", nickEdit);
                return;
            }
        }
        
        String str3 = this.passwordEdit.getText().toString().trim();
        // Only the trimmed length is checked, from 6 to 20 characters inclusive. For example,
        // "abc12" (5 characters) and any 21-character entry are rejected, while "abc123" passes.
        if (str3.length() < 6 || str3.length() > 20){
            passwordEdit.requestFocus();
            EditTextErrorUtil.showEditError("请输入6-20位字母数字结合的密码！", passwordEdit);
            return;
        }
        
        if (mode == 4) {//完善
          int i=userId;
          String strPhone=this.phone;
          String strNick=str1;
          String strPass=str3;
          RequestParams params = new RequestParams();
          params.put("uid", Integer.valueOf(i));
          params.put("nick_name", strNick);
          params.put("phone", strPhone);
          // Password and crypt are each the MD5 hex of the MD5 hex bytes. Here crypt hashes the
          // uid's decimal text, for example "0" when no user id is known.
          params.put("password", Md5Util.md5Hex(Md5Util.md5Hex(strPass.getBytes()).getBytes()));
          params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex((i+"").getBytes()).getBytes()));
          JSONObject json = params.toJson();
          
          UrlHelper.getInstance().getLoader();
          CachedRequest.postJson(
                  ApiUrls.regUrl, new RegisterCallback(this,i,strPhone,strNick,strPass), json);
        }
        else if (mode == 8)
        {
            int  icrypt=userId;
            String strPhone=this.phone; 
            String strPassword = str3;
            int  type=112;
            // Each mode maps to a flag that BindPhoneCallback later passes to jumpByFlag: 8 to
            // 112, 9 to 114, 10 to 116 and 6 to 113.
            submitPhoneRequest(icrypt, strPhone, strPassword, type);
        } else if (mode == 9) {
            int  icrypt=userId;
            String strPhone=this.phone; 
            String strPassword = str3;
            int  type=114;
          submitPhoneRequest(icrypt,strPhone,strPassword, type);
        }
        else if (mode == 10) {
            int  icrypt=userId;
            String strPhone=this.phone; 
            String strPassword = str3;
            int  type=116;
          submitPhoneRequest(icrypt,strPhone,strPassword, type);
        }
        
        else if(mode == 6){//忘记密码
            // A uid of -1 makes submitPhoneRequest use the reset endpoint and makes
            // BindPhoneCallback leave the stored user alone.
            int  icrypt=-1;
            String strPhone=this.phone; 
            String strPassword = str3;
            int  type=113;
            submitPhoneRequest(icrypt,strPhone,strPassword, type);
        }
       
        return;
      
    default:
        break;
    }
  }

  /**
   * Builds the shared params, phone and hashed password, then adds a uid-based crypt for binding
   * or a phone-based crypt for reset. The raw password and the type go to BindPhoneCallback for
   * the local user update and the navigation.
   */
  private void submitPhoneRequest(int uid,final String phone, final String password,final int type)
  {
    String url = null;
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("password", Md5Util.md5Hex(Md5Util.md5Hex(password.getBytes()).getBytes()));
    if (uid != -1) { //手机绑定
        url = ApiUrls.userInfoChangeUrl;
        params.put("uid", Integer.valueOf(uid));
        params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex((uid+"").getBytes()).getBytes()));
    }else{//忘记密码
        url = ApiUrls.forgetPassUrl;
        params.put("crypt", Md5Util.md5Hex(Md5Util.md5Hex(phone.getBytes()).getBytes()));
    }
    JSONObject json = params.toJson();
    
    UrlHelper.getInstance().getLoader();
    CachedRequest.postJson(
            url, new BindPhoneCallback(this,uid,phone,password,type), json);
  }

  // 根据跳转标记打开下一个页面
  static void jumpByFlag(ImproveInfoView view, int flag)
  {
    Logger.logDebug("--->", "跳转的FLAG==" + flag);
    // The view must sit in a DMBaseActivity; otherwise the cast throws.
    DMBaseActivity context = (DMBaseActivity) view.getContext();
    new ViewParam();
    context.getViewManager();
    // Flags 112, 115 and 116 mark the user logged in, 113 marks them logged out, and 114 leaves
    // isLogin as it is. An unknown flag only logs.
    if (flag == 112) {
        AppConfig.prefs.putBoolean("isLogin", true);
        DMViewManager.navigateTo(context, AccountInfoView.class);
    } else if (flag == 113) {//忘记密码
        AppConfig.prefs.putBoolean("isLogin", false);
        DMViewManager.navigateTo(context, LoginView.class);
    } else if (flag == 114) {
        // With DLNA disabled, flag 114 shows a tip and opens SettingsView instead of
        // CatConnectView.
        if (!DlnaSettings.isDlnaEnabled()) {
            ToastManager.showToast(view.getResources().getString(R.string.conn_mmm_tip));
            DMViewManager.navigateTo(context, SettingsView.class);
        } else {
            DMViewManager.navigateTo(context, CatConnectView.class);
        }
    } else if (flag == 115) {
        AppConfig.prefs.putBoolean("isLogin", true);
        DMViewManager.navigateTo(context, MyAudioView.class);
    } else if (flag == 116) {
        AppConfig.prefs.putBoolean("isLogin", true);
        DMViewManager.navigateTo(context, PlayerControlView.class);
    }
  }
  
}
