/*
 * Robolectric scenarios that drive the main activity through the account pages by clicking views
 * and typing into fields, then check the pages, toasts and stored user state. AppHost runs a local
 * server that answers the app's requests; it also starts the activity, runs queued work for a
 * given time and reads screen and toast text. The helpers look for views in the open popup first
 * and then in the top page. Several tests also inspect stub state: SMSSDK's record of sent codes,
 * a cancel switch on Platform, the analytics log, and a loopback renderer reached through
 * reflection.
 */
package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.model.User;
import com.belvovia.ui.view.AccountInfoView;
import com.belvovia.ui.view.AlterBabyInfoView;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.CatConnectView;
import com.belvovia.ui.view.ImproveInfoView;
import com.belvovia.ui.view.LoginView;
import com.belvovia.ui.view.MyAudioView;
import com.belvovia.ui.view.PlayerControlView;
import com.belvovia.ui.view.VoiceMessageView;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.widget.DMTabHost;
import com.belvovia.ui.widget.NumberPicker;
import com.umeng.analytics.MobclickAgent;
import com.valbelor.MainActivity;

import cn.sharesdk.framework.Platform;
import cn.smssdk.SMSSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, register and password, account info and baby info, from the main screen by taps. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Set by openTab at the start of each test and used by every helper.
	 */
	static MainActivity main;

	@BeforeClass
	public static void server() {
		// Runs once for the whole class, before the first test.
		AppHost.startServer();
	}

	/** A later run is a new process: the flag a baby change sets does not outlive it. */
	@After
	public void newProcess() {
		AppHelper.isBound = false;
	}

	/** A later run's start, on the tab given. */
	static void openTab(int tab) {
		main = AppHost.openMain();
		((DMTabHost) main.findViewById(R.id.tabhost)).getChildAt(tab).performClick();
		// The wait is longer than the activity's last start-up delay of 1000 ms.
		AppHost.run(1300);
	}

	static BaseView top() {
		return main.getViewManager().getCurrentView();
	}

	/** A view of the open popup, else of the page on top. */
	static View find(int id) {
		// A popup that exists but is closed is skipped, and so is a popup whose content lacks the
		// id.
		View v = MainActivity.dialog != null && MainActivity.dialog.isShowing()
				? MainActivity.dialog.getContentView().findViewById(id) : null;
		// Falls back to the top page. If neither one has the id, find returns null and tap fails
		// on the click.
		return v != null ? v : top().findViewById(id);
	}

	static void tap(int id) {
		find(id).performClick();
		// Every tap is followed by the same wait, so whatever the tap opens is on top before the
		// next step.
		AppHost.run(1300);
	}

	static void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	static void login(String phone, String password) {
		type(R.id.login_username, phone);
		type(R.id.login_password, password);
		tap(R.id.login);
	}

	/** Signs out on 账号信息, then opens the login page again from 我的. */
	static void signOutToLogin() {
		tap(R.id.ul_exitlogin);
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
	}

	/** Asks for an SMS code and types back the one texted to the number. */
	static void smsCode(String country, String phone) {
		type(R.id.register_phone, phone);
		tap(R.id.register_identify_again);
		// The code is read from the stub's record of sent texts, keyed as plus sign, country code,
		// space, number; for country 61 and number P the key is "+61 P".
		type(R.id.register_identify, SMSSDK.sent.get("+" + country + " " + phone));
		tap(R.id.register_next);
	}

	/** The picture the gallery hands back to popup 21's album choice. */
	static void pickPicture(int colour) {
		tap(R.id.btn_pick_photo);
		// A 60 x 40 bitmap filled with the colour and encoded as PNG, so the app decodes real
		// image data.
		Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The colour is part of the URI, so each colour gets its own content URI and stream.
		Uri uri = Uri.parse("content://media/external/images/media/" + colour);
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// First checks that the tap really started a pick intent, then answers that same intent
		// with the URI, which reaches onActivityResult.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The longer wait leaves time for the upload's reply and its toast.
		AppHost.run(1500);
	}

	@Test
	public void aPageThatNeedsALoginAsksForItAndComesBackAfterIt() {
		openTab(2);
		tap(R.id.find_msg_chat_view);
		// The second line of the popup's text must be the login prompt string.
		assertEquals(main.getString(R.string.login_msg_dialog_to_login), AppHost.screenText(MainActivity.dialog.getContentView()).split("\n")[1]);
		tap(R.id.alter_bt_ok);
		// A wrong password comes first: its toast must appear, and the login page must stay.
		login("13800000001", "wrong1");
		assertEquals("密码错误", AppHost.toastText("密码错误"));
		login("13800000001", "123456");
		// After logging in, the page that was tapped before the login opens.
		assertTrue(top() instanceof VoiceMessageView);
		assertTrue(AppHelper.isLogin());
		assertEquals("10001", AppHelper.getUserId());
		assertEquals("13800000001", AppHelper.getUser().getPhone());
		main.onBackPressed();
		AppHost.run(1500);
		assertTrue(AppHost.screenText(top()).contains("连接贝比猫"));
		// Relaunching the app and starting the activity it opens must keep the same signed-in user
		// id.
		AppHost.launch();
		AppHost.start(AppHost.awaitStartedActivity(5000));
		assertEquals("10001", AppHelper.getUserId());
	}

	@Test
	public void loginReturnsWhereItsKeySays() {
		openTab(2);
		tap(R.id.connect_dlna_view);
		tap(R.id.alter_bt_ok);
		login("13800000001", "123456");
		AppHost.run(1000);
		assertTrue(top() instanceof CatConnectView);
		main.onBackPressed();
		AppHost.run(1500);
		((DMTabHost) main.findViewById(R.id.tabhost)).getChildAt(3).performClick();
		tap(R.id.manage_account);
		tap(R.id.ul_exitlogin);
		assertFalse(AppHelper.isLogin());

		// A second entry point: the login asked for from manage_localsong's info icon must lead
		// back to MyAudioView.
		tap(R.id.manage_localsong);
		tap(R.id.information_i_icon);
		tap(R.id.alter_bt_ok);
		login("13800000001", "123456");
		assertTrue(top() instanceof MyAudioView);
		main.onBackPressed();
		AppHost.run(1500);
		tap(R.id.manage_account);
		tap(R.id.ul_exitlogin);

		// A third entry point starts from the cover in the player bar and must lead back to
		// PlayerControlView.
		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1300);
		tap(R.id.pmv_view_favorite);
		tap(R.id.alter_bt_ok);
		assertTrue(top() instanceof LoginView);
		login("13800000001", "123456");
		assertTrue(top() instanceof PlayerControlView);
	}

	@Test
	public void registeringWithAnSmsCodeMakesAnAccountThatCanLogIn() {
		openTab(3);
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
		// An existing account logs in first, so the registration below starts after a sign-out.
		login("13800000002", "654321");
		signOutToLogin();
		tap(R.id.login_register);
		tap(R.id.register_country);
		// The list sits two levels inside the view found by id. Position 1 is picked, and the page
		// must then show that country with its dialing code.
		ListView countries = (ListView) ((ViewGroup) ((ViewGroup) find(R.id.country_listview)).getChildAt(0)).getChildAt(0);
		countries.performItemClick(null, 1, 0);
		assertTrue(AppHost.screenText(top()).contains("澳大利亚 +61"));
		smsCode("61", "13900000001");
		assertTrue(top() instanceof ImproveInfoView);
		type(R.id.nick_edit, "新手妈妈");
		type(R.id.password_edit, "abc12345");
		tap(R.id.btn_submit);
		assertTrue(top() instanceof AccountInfoView);
		assertTrue(AppHost.screenText(top()).contains("新手妈妈\n手机号\n13900000001"));
		// Splitting on the character with limit -1 gives exactly two pieces only when the
		// character occurs exactly once.
		assertEquals("the age shows once, in its row", 2, AppHost.screenText(top()).split("岁", -1).length);

		signOutToLogin();
		login("13900000001", "abc12345");
		// The new account's id comes from the local server.
		assertEquals("7", AppHelper.getUserId());
		assertTrue(AppHost.screenText(top()).contains("新手妈妈"));
		signOutToLogin();
		// Switching back checks that the first account was left unchanged by the new one.
		login("13800000002", "654321");
		assertEquals("10002", AppHelper.getUserId());
	}

	@Test
	public void qqSignsInAnAccountWithoutAPhoneThatBindsOneToConnectTheDevice() {
		openTab(3);
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
		// The QQ button signs in through the Platform stub without any typing.
		tap(R.id.login_qq);
		// Kept so that a later QQ sign-in can be checked against it as the same account.
		String uid = AppHelper.getUserId();
		main.onBackPressed();
		AppHost.run(1500);
		assertTrue(AppHost.screenText(top()).contains("小熊妈妈"));
		((DMTabHost) main.findViewById(R.id.tabhost)).getChildAt(2).performClick();
		tap(R.id.connect_dlna_view);
		// An account without a phone gets the bind prompt, not the login prompt.
		assertEquals(main.getString(R.string.login_msg_dialog_to_bind), AppHost.screenText(MainActivity.dialog.getContentView()).split("\n")[1]);
		tap(R.id.alter_bt_ok);
		// Binding asks only for the code and a password; no nickname is typed.
		smsCode("86", "13900000013");
		type(R.id.password_edit, "qq123456");
		tap(R.id.btn_submit);
		assertTrue(top() instanceof CatConnectView);
		main.onBackPressed();
		AppHost.run(1500);
		((DMTabHost) main.findViewById(R.id.tabhost)).getChildAt(3).performClick();
		tap(R.id.manage_account);
		assertTrue(AppHost.screenText(top()).contains("小熊妈妈\n手机号\n13900000013"));

		signOutToLogin();
		tap(R.id.login_qq);
		assertEquals(uid, AppHelper.getUserId());
		assertEquals("13900000013", AppHelper.getUser().getPhone());
		signOutToLogin();
		// The stub's cancelNext makes the next third-party sign-in cancel, which must show the
		// failure toast and leave nobody signed in.
		Platform.cancelNext = true;
		tap(R.id.login_qq);
		assertEquals(main.getString(R.string.third_login_fail), AppHost.toastText(main.getString(R.string.third_login_fail)));
		assertFalse(AppHelper.isLogin());
	}

	@Test
	public void theRegisterModesCheckTheNumberAndFinishTheirOwnWay() {
		openTab(3);
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
		tap(R.id.login_register);
		type(R.id.register_phone, "13800000001");
		tap(R.id.register_identify_again);
		assertEquals("该手机号已注册", AppHost.toastText("该手机号已注册"));
		// Opens the info page directly with data 4 and a number that is already registered,
		// skipping the SMS step, so the submit must be refused.
		ViewParam param = new ViewParam();
		Bundle bundle = new Bundle();
		bundle.putInt("data", 4);
		bundle.putString("phone", "13800000001");
		param.extraData = bundle;
		main.showView(ImproveInfoView.class, param);
		AppHost.run(1300);
		type(R.id.nick_edit, "重名");
		type(R.id.password_edit, "abc12345");
		tap(R.id.btn_submit);
		assertEquals(main.getString(R.string.register_tip), AppHost.toastText(main.getString(R.string.register_tip)));
		assertFalse(AppHelper.isLogin());

		// bind a phone (mode 8) for a signed-in account that has none
		AppConfig.prefs.putBoolean("isLogin", true);
		// A user built from null, stored as the current user, stands for a signed-in account that
		// has no phone.
		AppConfig.prefs.putBytes("user", new User(null).toJson().toString().getBytes());
		// Three back presses close the pages opened above; the account page must then show the
		// number as not bound.
		for (int i = 0; i < 3; i++) {
			main.onBackPressed();
			AppHost.run(1500);
		}
		assertTrue(AppHost.screenText(top()).contains("未绑定"));
		tap(R.id.ulPhoneLayout);
		smsCode("86", "13900000003");
		type(R.id.password_edit, "bind1234");
		tap(R.id.btn_submit);
		assertTrue(top() instanceof AccountInfoView);
		assertEquals("13900000003", AppHelper.getUser().getPhone());
		tap(R.id.ul_exitlogin);

		// forgot password: a registered number only, the right code only
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
		tap(R.id.login_misspw);
		type(R.id.register_phone, "13900000002");
		tap(R.id.register_identify_again);
		assertEquals("该手机号未注册", AppHost.toastText("该手机号未注册"));
		type(R.id.register_phone, "13900000003");
		tap(R.id.register_identify_again);
		// A wrong code must be refused before the real one is accepted.
		type(R.id.register_identify, "0");
		tap(R.id.register_next);
		assertEquals("验证码错误", AppHost.toastText("验证码错误"));
		smsCode("86", "13900000003");
		type(R.id.password_edit, "newpass1");
		tap(R.id.btn_submit);
		assertTrue(top() instanceof LoginView);
		// After the reset the old password must fail and the new one must succeed.
		login("13900000003", "bind1234");
		assertEquals("密码错误", AppHost.toastText("密码错误"));
		login("13900000003", "newpass1");
		assertTrue(top() instanceof AccountInfoView);
	}

	@Test
	public void accountInfoChangesTheNicknameAndTheAvatar() {
		openTab(3);
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
		login("13800000002", "654321");
		assertTrue(AppHost.screenText(top()).contains("爸爸\n手机号\n13800000002"));
		tap(R.id.ulnicknameLayout);
		type(R.id.alter_edt, "大爸爸");
		tap(R.id.alter_bt_ok);
		assertEquals("修改成功", AppHost.toastText("修改成功"));
		assertTrue(AppHost.screenText(top()).contains("大爸爸"));
		tap(R.id.set_user_icon);
		pickPicture(0xff3366cc);
		assertEquals(main.getString(R.string.alert_icon_success), AppHost.toastText(main.getString(R.string.alert_icon_success)));
		String cover = AppHelper.getUser().getCover();
		// The server returns a cover path under /head/p, and the same path must come back after
		// signing in again.
		assertTrue(cover, cover.startsWith("/head/p"));

		signOutToLogin();
		login("13800000002", "654321");
		assertEquals("大爸爸", AppHelper.getUser().getNickName());
		assertEquals(cover, AppHelper.getUser().getCover());
	}

	@Test
	public void babyInfoIsSavedToTheServerAndSentToTheConnectedDevice() throws Exception {
		openTab(3);
		tap(R.id.manage_account);
		tap(R.id.m_baby_login);
		login("13800000001", "123456");
		main.onBackPressed();
		AppHost.run(1500);
		tap(R.id.manage_set);
		tap(R.id.toggle);
		tap(R.id.toggle);
		tap(R.id.menu);
		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1300);
		tap(R.id.pmv_view_favorite);
		AppHost.run(1500);
		// Picking item 1 of the latest alert dialog must write an analytics start event for
		// channel GF60001 to the log.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.run(1500);
		assertTrue(MobclickAgent.log.contains("event start {channel=GF60001}"));
		main.onBackPressed();
		AppHost.run(1500);

		tap(R.id.manage_account);
		tap(R.id.a_nicknameLayout);
		assertTrue(top() instanceof AlterBabyInfoView);
		tap(R.id.row_nickname);
		type(R.id.alter_edt, "小豆");
		tap(R.id.alter_bt_ok);
		tap(R.id.row_sex);
		find(R.id.sex_girl).performClick();
		AppHost.run(1500);
		tap(R.id.row_birthday);
		((NumberPicker) find(R.id.yearPicker)).setValue(4);
		((NumberPicker) find(R.id.monthPicker)).setValue(6);
		// The picker values 4 and 6 must show up in the age row text asserted below.
		tap(R.id.ok);
		assertEquals(main.getString(R.string.baby_info_modify_success), AppHost.toastText(main.getString(R.string.baby_info_modify_success)));
		assertTrue(AppHost.screenText(top()).contains("小豆\n性别\n女孩\n年龄\n4岁6个月"));
		tap(R.id.row_avatar);
		pickPicture(0xffcc6633);
		assertEquals(main.getString(R.string.baby_portrait_modify_success), AppHost.toastText(main.getString(R.string.baby_portrait_modify_success)));

		// The loopback renderer's private static device field is read through reflection; the text
		// of its baby field must contain the new nickname, which shows the change reached the
		// device.
		Field device = Class.forName("com.belvovia.shadows.LoopbackRenderer").getDeclaredField("device");
		device.setAccessible(true);
		Object box = device.get(null);
		Field baby = box.getClass().getDeclaredField("baby");
		baby.setAccessible(true);
		assertTrue(baby.get(box).toString(), baby.get(box).toString().contains("小豆"));

		main.onBackPressed();
		AppHost.run(1500);
		signOutToLogin();
		login("13800000001", "123456");
		assertEquals("小豆", AppHelper.getUser().getBaby().getNickName());
		// Choosing sex_girl is stored as the string "2".
		assertEquals("2", AppHelper.getUser().getBaby().sex);
		assertTrue(AppHelper.getUser().getBaby().getCover().startsWith("/head/p"));
	}
}
