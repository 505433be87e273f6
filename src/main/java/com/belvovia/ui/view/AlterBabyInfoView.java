/*
 * A page that shows a baby's profile (avatar, nickname, sex and age) and sends single-field edits
 * to the server. init inflates the layout, registers one event listener under two event ids, and
 * fills each row from the stored user or from preferences. Row clicks open numbered dialogs in
 * MainActivity with listener objects built around this view. alterBabyInfo posts one changed field
 * as JSON, with a BabyInfoSaveCallback holding that field, its value and the TextView it came
 * from. The listener is unregistered when the view leaves the window.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.model.Baby;
import com.belvovia.model.User;
import com.belvovia.device.client.DlnaController;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.util.YearMonthDiff;
import com.belvovia.volley.cache.RequestParams;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.garvolio.util.dmimage.BitmapRounder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝信息
 */
public class AlterBabyInfoView extends TitledPageView implements
		View.OnClickListener {
	private View loggedInView, avatarRow, nicknameRow, sexRow, birthdayRow;
	ImageView avatarImage;
	TextView nicknameText, sexText, ageText;
	User userInfo;
	Baby babyInfo;
	Handler handler = new AlterBabyInfoHandler(this);
	/**
	 * The same adapter is registered in init and unregistered in onDetachedFromWindow, so it must
	 * stay a single instance for unregister to match.
	 */
	private ListenerAdapter callback = new ListenerAdapter(
			new BabyIconObserver(this));
	/**
	 * Passed to imageLoader.get in init when the avatar comes from a server URL.
	 */
	private ImageListener avatarLoadListener = new ImageResponseListener(this);

	public AlterBabyInfoView(Context context) {
		super(context);
	}

	final void setAvatar(ImageView view, Bitmap bitmap) {
		// Width and height are both 68 dp converted to pixels for the current density; at density
		// 2.0 that is 136 px.
		Bitmap bitmap1 = BitmapRounder.round(bitmap, (int) TypedValue
				.applyDimension(1, 68F, getResources().getDisplayMetrics()),
				(int) TypedValue
						.applyDimension(1, 68F, getResources()
								.getDisplayMetrics()), view.getScaleType(), 25);
		view.setImageBitmap(bitmap1);
	}

	static void syncBabyInfo(Baby baby) {
		// Null fields are replaced before the call: nickname and birthday become empty strings and
		// sex becomes "1", the value init shows as 男孩. The baby argument itself must not be null.
		String nickName = baby.getNickName() == null ? "" : baby.getNickName();
		String birthday = baby.birthday == null ? "" : baby.birthday;
		String sex = baby.sex == null ? "1" : baby.sex;
		DlnaController.getInstance().setBabyInfo(nickName, birthday, sex);
	}

	/**
	 * 设置年龄
	 */
	final void setAge(String userAge) {
		// A blank input returns early and leaves the previous age text in place. Otherwise the
		// input must contain a "-", or substring(0, -1) throws.
		if (StringUtil.isBlank(userAge)) {
			return;
		}
		int startIndex = userAge.indexOf("-");
		int lastIndex = userAge.lastIndexOf("-");
		int indexCompute;
		// For "3-5" both indexes are 1, so the month runs to the end: "3岁5个月". For "3-5-01" the
		// indexes are 1 and 3, giving the same "3岁5个月".
		if (startIndex == lastIndex) {
			indexCompute = userAge.length();
		} else {
			indexCompute = lastIndex;
		}
		String str = userAge.substring(0, startIndex) + "岁"
				+ userAge.substring(startIndex + 1, indexCompute) + "个月";
		ageText.setText(str);
	}

	static void hideSoftInput(AlterBabyInfoView view) {
		Context context = view.getContext();
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context is cast to Activity, so this only works when the view is hosted directly by
		// an Activity; with no focused view nothing happens.
		View currentFocus = ((Activity) view.getContext()).getCurrentFocus();
		if (currentFocus != null) {
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 宝宝信息
	 */
	public final void alterBabyInfo(String key, String value,
			TextView textView) {
		RequestParams params = new RequestParams();
		String uid = AppHelper.getUserId();
		// Without a user id the request is not sent. A config refresh is started on a new thread
		// and a network-error toast is shown instead.
		if (StringUtil.isBlank(uid)) {
			new Thread(new ConfigRefreshRunnable(this)).start();

			ToastManager
					.showToast(getContext().getResources().getString(
							R.string.net_err_in_wifi));
			return;
		}
		params.put("uid", uid); // 用户id是必须的。
		// 加密
		String crypt = Md5Util.md5Hex(Md5Util.md5WithSalt(uid).getBytes());
		params.put("crypt", crypt);
		JSONObject postObj = params.toJson();
		JSONObject babyObject = new JSONObject();
		try {
			// Only JSONException is caught here, so a non-numeric sex value throws
			// NumberFormatException out of this method. A birthday is sent as the diffYearMonth
			// result with "-01" appended.
			if (key.equals("sex")) {
				babyObject.put(key, Integer.parseInt(value));
			} else if (key.equals("birthday")) {
				babyObject.put(key, YearMonthDiff.diffYearMonth(value) + "-01");
			} else {
				babyObject.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			postObj.put("baby", babyObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logDebug("vivo", "AlterBabyInfoView---request=="
				+ postObj.toString());
		UrlHelper.getInstance().getLoader();
		// The callback gets the key, value and TextView so it can act on the edited field once the
		// server replies.
		CachedRequest.postJson(ApiUrls.userInfoChangeUrl,
				new BabyInfoSaveCallback(this, key, value, textView),
				postObj);
		
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.alter_personal_info);
		this.setTitle("修改宝宝信息");
		loggedInView = findViewById(R.id.logged_in_view);
		avatarRow = findViewById(R.id.row_avatar);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		nicknameRow = findViewById(R.id.row_nickname);
		sexRow = findViewById(R.id.row_sex);
		birthdayRow = findViewById(R.id.row_birthday);
		nicknameText = (TextView) findViewById(R.id.nickname);
		sexText = (TextView) findViewById(R.id.sex);
		ageText = (TextView) findViewById(R.id.age);
		setViewOnClickListener(avatarRow, nicknameRow, sexRow, birthdayRow);
		// One adapter is subscribed to two event ids, 16 and 28.
		EventBus.getInstance().register(16, callback);

		EventBus.getInstance().register(28, callback);

		boolean isLoggedIn = AppConfig.prefs
				.getBoolean("isLogin");
		if (isLoggedIn) {
			loggedInView.setVisibility(View.VISIBLE);
			try {
				userInfo = AppHelper.getUser();
				babyInfo = userInfo.getBaby();

				byte[] photo = AppConfig.prefs
						.getBytes("arrayByte");
				// When FLAG_ALTER_ICON is set, the avatar comes from bytes saved in preferences;
				// otherwise it is loaded from headUrl plus the baby's cover. The default baby icon
				// is used if neither source exists.
				if (AppConfig.prefs.getBoolean("FLAG_ALTER_ICON")) {
					if (photo != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(photo,
								0, photo.length);
						setAvatar(avatarImage, bitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.mc_defaulticon_baby);
						setAvatar(avatarImage, bitmap);
					}
				} else {
					if (babyInfo != null
							&& !StringUtil.isBlank(babyInfo.getCover())) {
						String url = ApiUrls.headUrl + babyInfo.getCover();
						Logger.logDebug("aa", "url==" + url);
						imageLoader.get(url, avatarLoadListener);
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.mc_defaulticon_baby);
						setAvatar(avatarImage, bitmap);
					}
				}

			

				if (babyInfo != null
						&& !TextUtils.isEmpty(babyInfo.getNickName())) {
					// A nickname of "0" is overwritten with 宝贝 in the Baby object itself, not just
					// on screen.
					if (babyInfo.getNickName().equals("0")) {
						babyInfo.setNickName("宝贝");
					}
					nicknameText.setText(babyInfo.getNickName());
				} else {
					nicknameText.setText("宝贝");
				}

				if (babyInfo != null && !TextUtils.isEmpty(babyInfo.sex)) {
					String sex = "女孩";
					// Only "1" shows 男孩; any other non-empty value shows 女孩, and a missing value
					// shows 男孩.
					if (babyInfo.sex.equals("1")) {
						sex = "男孩";
					}
					sexText.setText(sex);
				} else {
					sexText.setText("男孩");
				}

				String userBirthday = "";
				if (babyInfo != null
						&& !TextUtils.isEmpty(babyInfo.birthday)) {
					userBirthday = YearMonthDiff
							.diffYearMonth(babyInfo.birthday);

				} else {
					userBirthday = AppConfig.prefs.getStringOrEmpty("birthday",false);
				}
				setAge(userBirthday);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Logged out, a placeholder User is kept, babyInfo stays null, and the age comes only
			// from preferences.
			userInfo = new User(null);
			String userBirthday = AppConfig.prefs.getStringOrEmpty("birthday",false);
			setAge(userBirthday);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getInstance().unregister(callback);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Assumes the view is hosted by MainActivity; the cast throws otherwise.
		MainActivity context = (MainActivity) this.getContext();
		switch (v.getId()) {
		case R.id.row_avatar:
			context.showDialog(21, null, null,
					null, true);
			break;
		case R.id.row_nickname:
			context.showDialog(23, "修改昵称", null,
					new NickNameListener(AlterBabyInfoView.this), null);
			break;
		case R.id.row_sex:
			// When sex is missing, "1" is written back into babyInfo before the dialog opens, so
			// the dialog and the model start from the same value.
			boolean isEmpty = babyInfo == null || StringUtil.isBlank(babyInfo.sex);
			Logger.logDebug("devuser", "isEmpty==" + isEmpty + "----");
			String babySex = isEmpty ? "1" : babyInfo.sex;
			if (babyInfo != null) {
				babyInfo.sex = babySex;
			}
			Logger.logDebug("devuser", "baby.setSex==" + babySex);
			context.showDialog(24,
					"修改性别", null, new SexListener(
							AlterBabyInfoView.this), babySex);
			break;
		case R.id.row_birthday:
			String birthday = AppConfig.prefs.getStringOrEmpty("birthday",
					false);
			// Without a stored birthday no dialog opens and a try-again toast is shown.
			if (StringUtil.isBlank(birthday)) {
				ToastManager
						.showToast(getContext().getResources().getString(
								R.string.try_again_later));
				return;
			}
			context.showDialog(25,
					"修改年龄", null, new BirthdayListener(
							AlterBabyInfoView.this), birthday);
			break;
		}
	}

}
