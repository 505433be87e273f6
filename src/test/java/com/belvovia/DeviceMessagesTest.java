package com.belvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.shadows.LoopbackRenderer;
import com.belvovia.shadows.ShadowMediaRecorder;
import com.belvovia.ui.view.AccountInfoView;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.CatConnectView;
import com.belvovia.ui.view.ImproveInfoView;
import com.belvovia.ui.view.MainTabView;
import com.belvovia.ui.view.MessageAuthView;
import com.belvovia.ui.view.ProblemFixView;
import com.belvovia.ui.view.VoiceMessageView;
import com.belvovia.ui.view.WebPageView;
import com.igexin.sdk.PushManager;
import com.libra.sinvoice.SinVoicePlayer;
import com.valbelor.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi setup by sound, voice messages with push, message permissions, problem fix, introduction. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessagesTest {
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** What a new install's run starts from, though statics live on in the test JVM: DLNA stopped, no messages. */
	@Before
	public void freshRun() {
		// DlnaController is a singleton, so a connection made in one test would otherwise carry
		// into the next; the emptied message table likewise makes row and unread counts start at
		// zero.
		DlnaController.getInstance().stopDlna();
		new LocalDatabase(RuntimeEnvironment.getApplication()).clearTable("localmsg");
	}

	static BaseView top(MainActivity main) {
		// The page on top of the view manager's stack, which is what the user sees; tests check
		// its class to know which page is open.
		return main.getViewManager().getCurrentView();
	}

	/**
	 * Runs the app until the condition holds, drawing the window as the screen would (page slides run on draws),
	 * and lets at least 600 ms of wall clock pass, as between a user's taps: the page manager drops a page change
	 * within 500 ms of the last one.
	 */
	static boolean await(MainActivity main, BooleanSupplier done) {
		long start = System.currentTimeMillis();
		// Up to 400 rounds of run(50) plus a draw, about 20 s of the app's clock. The loop goes on
		// until 600 ms of wall clock have passed and done holds, so even await(main, () -> true)
		// waits out the page manager's 500 ms guard.
		for (int i = 0; i < 400 && (System.currentTimeMillis() - start < 600 || !done.getAsBoolean()); i++) {
			AppHost.run(50);
			View decor = main.getWindow().getDecorView();
			// A window not yet laid out has width 0 and cannot back a bitmap.
			if (decor.getWidth() > 0) {
				decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			}
		}
		// Checked once more so the result reflects the state after the last round; callers that
		// only wait ignore a false result.
		return done.getAsBoolean();
	}

	static boolean shown(View view) {
		// isShown also needs every ancestor visible and attached, so a view on a hidden page does
		// not count.
		return view != null && view.isShown();
	}

	static MainActivity loginFrom(int entry, Class<? extends BaseView> page) {
		return loginFrom(AppHost.openMain(), entry, page);
	}

	/** Opens the Find tab, taps an entry that needs a login, confirms the prompt and logs in as 妈妈. */
	static MainActivity loginFrom(MainActivity main, int entry, Class<? extends BaseView> page) {
		((ViewGroup) main.findViewById(R.id.tabhost)).getChildAt(2).performClick();
		// Lets the tab switch settle and the 500 ms page guard pass before the entry is tapped.
		await(main, () -> true);
		main.findViewById(entry).performClick();
		// Tapping a login-only entry while logged out shows the shared dialog that MainActivity
		// keeps in a static field.
		await(main, () -> MainActivity.dialog != null && MainActivity.dialog.isShowing());
		// The dialog's OK leads to the login page.
		MainActivity.dialog.getContentView().findViewById(R.id.alter_bt_ok).performClick();
		await(main, () -> main.findViewById(R.id.login) != null);
		((EditText) main.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) main.findViewById(R.id.login_password)).setText("123456");
		main.findViewById(R.id.login).performClick();
		// Login succeeds only if the requested page then comes on top; otherwise the assertion
		// fails here.
		assertTrue(await(main, () -> page.isInstance(top(main))));
		return main;
	}

	@Test
	public void wifiSetupSendsTheNetworkBySoundAndFindsTheDevice() {
		WifiInfo home = ShadowWifiInfo.newInstance(); // the phone is on the home network
		shadowOf(home).setSSID("HomeNet");
		// The Wi-Fi manager reports this network, so the setup page fills in its name, as checked
		// below.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
		MainActivity main = loginFrom(R.id.connect_dlna_view, CatConnectView.class);
		main.findViewById(R.id.help_button).performClick();
		await(main, () -> shown(main.findViewById(R.id.wifi_connect_start_button)));
		assertEquals("HomeNet", ((EditText) main.findViewById(R.id.wifi_account_input)).getText().toString());
		((EditText) main.findViewById(R.id.wifi_password_input)).setText("密码");
		main.findViewById(R.id.wifi_connect_start_button).performClick();
		// Non-ASCII characters in the password are refused with a toast before anything is played.
		AppHost.run(100);
		assertEquals("Wifi账号密码不能包含中文", AppHost.toastText("Wifi账号密码不能包含中文"));

		// Cleared so only this setup's frames are counted below.
		SinVoicePlayer.played.clear();
		LoopbackRenderer.holdSetupKey(); // as the page says: the box forgets its Wi-Fi and listens
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Volume 3 before sending: the page raises the music stream to 7 while the tones play and
		// must return it to 3, both checked below.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		((EditText) main.findViewById(R.id.wifi_password_input)).setText("pass~1234");
		main.findViewById(R.id.wifi_connect_start_button).performClick();
		assertTrue(await(main, () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 7)); // while it sounds
		assertTrue(await(main, () -> shown(main.findViewById(R.id.connecting_step_two_layout)))); // waits for the box
		assertTrue(await(main, () -> shown(main.findViewById(R.id.connect_finished_layout)))); // which joined and showed up
		// "h7HomeNetpass~1234": the lengths as table characters, '~' escaped as 57 1, played twice
		int[] frame = {17, 7, 43, 24, 22, 14, 49, 14, 29, 25, 10, 28, 28, 57, 1, 1, 2, 3, 4};
		// The frame is played twice, as two separate entries of played.
		assertEquals(2, SinVoicePlayer.played.size());
		assertArrayEquals(frame, SinVoicePlayer.played.get(0));
		assertArrayEquals(frame, SinVoicePlayer.played.get(1));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The device that joined is listed by its name on the finished page.
		assertTrue(AppHost.screenText(top(main)).contains("StoryBox-Loopback"));

		// Connecting leaves the setup page, marks DLNA connected and remembers the Wi-Fi name in
		// prefs.
		main.findViewById(R.id.at_once_connect_button).performClick();
		assertTrue(await(main, () -> !(top(main) instanceof CatConnectView)));
		assertTrue(DlnaController.isConnected());
		assertEquals("HomeNet", AppConfig.prefs.getString("last_connect_wifi_account", ""));
	}

	/** The server path of the data set's message from 爸爸 (uid 10002) on the device, as the device knows it. */
	static String serverMessagePath() throws Exception {
		URL url = new URL("http://api.vendor.example/message.php?uid=10002");
		try (InputStream in = url.openStream()) {
			JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
			return data.getJSONObject(0).getString("audio_url");
		}
	}

	static void push(MainActivity main, String messageId, String audioUrl) {
		// audioUrl and the id are inserted unescaped, so neither may contain a quote; the duration
		// of 3000 shows as 3" in the chat list.
		String payload = "{\"duration\":3000,\"audio_url\":\"" + audioUrl + "\",\"uid\":\"10002\",\"phone\":\"13800000002\","
				+ "\"nick_name\":\"\",\"from_app\":\"1\"}";
		// Requires the push client to accept the delivery.
		assertTrue(PushManager.getInstance().deliver(main, "task", messageId, payload.getBytes(StandardCharsets.UTF_8)));
	}

	/** The duration labels of the chat list's rows, with their sender labels. */
	static String rows(MainActivity main) {
		ListView list = main.findViewById(R.id.id_recycler_view);
		StringBuilder out = new StringBuilder();
		// Only rows currently laid out as list children are read; each gives sender label, a
		// space, duration label and a semicolon, such as 爸爸 3";.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.append(((TextView) row.findViewById(R.id.status_view)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.duration_view)).getText()).append(';');
		}
		return out.toString();
	}

	@Test
	public void voiceMessagesAreRecordedSentReceivedPlayedAndCleared() throws Exception {
		MainActivity main = loginFrom(R.id.find_msg_chat_view, VoiceMessageView.class);
		VoiceMessageView page = (VoiceMessageView) top(main);
		View talk = main.findViewById(R.id.id_hold_talk);
		ShadowMediaRecorder.hear(8000);
		// A long click starts recording; the release is a separate touch event below, as a finger
		// lifts.
		talk.performLongClick();
		AppHost.run(4000); // held for at least 1.6 s of wall clock
		long now = SystemClock.uptimeMillis();
		// ACTION_UP at the app's current time ends the recording and sends it.
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// The user's own message comes first in the list, under the logged-in user's name.
		assertTrue(await(main, () -> rows(main).startsWith("妈妈")));
		assertEquals("消息发送成功", AppHost.toastText("消息发送成功"));

		push(main, "v-1", serverMessagePath());
		// The pushed message from the other user arrives as an unread row.
		assertTrue(await(main, () -> rows(main).contains("爸爸 3\"")));
		LocalDatabase store = new LocalDatabase(main);
		assertEquals(1, store.countUnreadMessages());

		ListView list = main.findViewById(R.id.id_recycler_view);
		// Row 1 is the pushed message; tapping its duration marks it read at once and starts
		// playback.
		list.getChildAt(1).findViewById(R.id.duration_view).performClick();
		assertEquals(0, store.countUnreadMessages());
		assertTrue(await(main, () -> page.playing));
		assertTrue(await(main, () -> !page.playing)); // played to its end

		main.findViewById(R.id.edit_view).performClick();
		ListView menu = MainActivity.dialog.getContentView().findViewById(R.id.cell_collect_listview);
		// The menu's first row clears the chat; its confirm dialog replaces the menu in the shared
		// dialog field.
		menu.performItemClick(null, 0, 0);
		await(main, () -> MainActivity.dialog.isShowing());
		MainActivity.dialog.getContentView().findViewById(R.id.alter_bt_ok).performClick();
		// Cleared both on screen and in the local store.
		assertTrue(await(main, () -> rows(main).isEmpty() && store.loadRecentMessages(8).isEmpty()));
	}

	/** Logged in on the device page: searches again from the title's icon, picks the device found, closes the page. */
	static void connectDevice(MainActivity main) {
		main.findViewById(R.id.next_button_on_wifi_page).performClick();
		await(main, () -> shown(main.findViewById(R.id.recommend_process)));
		main.findViewById(R.id.recommend_process).performClick();
		assertTrue(await(main, () -> shown(main.findViewById(R.id.wifi_connect_find_devices_list))));
		ListView devices = main.findViewById(R.id.wifi_connect_find_devices_list);
		// Picks the first device found; the connect button then connects and closes the page.
		devices.performItemClick(null, 0, 0);
		main.findViewById(R.id.at_once_connect_button).performClick();
		assertTrue(await(main, () -> !(top(main) instanceof CatConnectView) && DlnaController.isConnected()));
	}

	/** Opens the chat page (logged in) and picks a row of its menu. */
	static void chatMenu(MainActivity main, int row) {
		main.findViewById(R.id.find_msg_chat_view).performClick();
		await(main, () -> top(main) instanceof VoiceMessageView);
		main.findViewById(R.id.edit_view).performClick();
		ListView menu = MainActivity.dialog.getContentView().findViewById(R.id.cell_collect_listview);
		// Rows count from zero: the tests use 0 to clear, 1 to mark all read, 2 for message
		// permissions, 3 for problem fix.
		menu.performItemClick(null, row, row);
	}

	/** Opens a tab, then taps each view given on the page on top. */
	static void taps(MainActivity main, int tab, int... ids) {
		((ViewGroup) main.findViewById(R.id.tabhost)).getChildAt(tab).performClick();
		for (int id : ids) {
			// Each tap waits first, so the previous page change has passed the page guard and the
			// new page is on top.
			await(main, () -> true);
			top(main).findViewById(id).performClick();
		}
		await(main, () -> true);
	}

	@Test
	public void messagePermissionsListTheDeviceUsersAndRemoveOne() {
		// a new user registers, connects the device and so binds it, and signs out
		AccountTest.openTab(3);
		// AccountTest's helpers act on its static main, so this test drives the activity that
		// AccountTest.openTab opened.
		MainActivity main = AccountTest.main;
		AccountTest.tap(R.id.manage_account);
		AccountTest.tap(R.id.m_baby_login);
		AccountTest.tap(R.id.login_register);
		AccountTest.smsCode("86", "13900000009");
		assertTrue(await(main, () -> top(main) instanceof ImproveInfoView));
		AccountTest.type(R.id.nick_edit, "奶奶");
		AccountTest.type(R.id.password_edit, "abc12345");
		AccountTest.tap(R.id.btn_submit);
		assertTrue(await(main, () -> top(main) instanceof AccountInfoView));
		// Backs out of the account pages until the tab page is on top, however many were stacked.
		while (!(top(main) instanceof MainTabView)) {
			main.onBackPressed();
			await(main, () -> true);
		}
		taps(main, 2, R.id.connect_dlna_view);
		assertTrue(await(main, () -> top(main) instanceof CatConnectView));
		connectDevice(main);
		// Signing out through the account tab makes the next login a different user.
		taps(main, 3, R.id.manage_account, R.id.ul_exitlogin);

		// Logged in as the first user, the device is connected again so its user list can be
		// fetched.
		loginFrom(main, R.id.connect_dlna_view, CatConnectView.class);
		connectDevice(main);
		chatMenu(main, 2);
		assertTrue(await(main, () -> top(main) instanceof MessageAuthView
				&& ((ListView) main.findViewById(R.id.listView)).getChildCount() == 3));
		ListView users = main.findViewById(R.id.listView);
		// Users appear in the server's order, each with nickname and phone; the new user shows the
		// nickname and number given at signup.
		assertTrue(AppHost.screenText(users).startsWith("昵称：妈妈\n手机号：13800000001\n昵称：爸爸"));
		assertTrue(AppHost.screenText(users).contains("昵称：奶奶\n手机号：13900000009"));

		// Row 1 is the second user; its right icon asks to remove them.
		users.getChildAt(1).findViewById(R.id.right_icon).performClick();
		assertTrue(await(main, () -> MainActivity.dialog.isShowing()));
		MainActivity.dialog.getContentView().findViewById(R.id.alter_bt_ok).performClick();
		assertTrue(await(main, () -> users.getChildCount() == 2));
		// The list drops to two and the server's reply shows as a toast.
		assertEquals("删除成功", AppHost.toastText("删除成功"));
	}

	@Test
	public void problemFixRestartsPushOnThePhoneAndTheDevice() {
		MainActivity main = loginFrom(R.id.connect_dlna_view, CatConnectView.class);
		connectDevice(main);
		chatMenu(main, 3);
		assertTrue(await(main, () -> top(main) instanceof ProblemFixView));
		// Empties the stored push client id so the restart can be seen when it is stored again.
		AppConfig.prefs.putString("clientid", "");
		main.findViewById(R.id.confirm).performClick(); // mode 5, the default: restart push on the phone and the device
		// A delivery right after the restart is refused, so the phone's push client was really
		// stopped.
		assertFalse(PushManager.getInstance().deliver(main, "task", "m-0", new byte[0]));
		// done once the phone's client is back (its id stored again) and the device reported over UDP
		assertTrue(await(main, () -> top(main) instanceof VoiceMessageView));
		assertEquals("处理完成", AppHost.toastText("处理完成"));
		// The restarted client has stored its id again.
		assertFalse(AppConfig.prefs.getString("clientid", "").isEmpty());
	}

	@Test
	public void introductionShowsTheServerImagesAndOpensTheOrderPage() {
		// No login is needed: the introduction entry opens directly.
		MainActivity main = AppHost.openMain();
		((ViewGroup) main.findViewById(R.id.tabhost)).getChildAt(2).performClick();
		await(main, () -> true);
		main.findViewById(R.id.find_venu_intro_view).performClick();
		ViewGroup flipper = main.findViewById(R.id.introduce_flipper);
		// the two images of cfg.appointment.page_order_image, 240 x 320 on the server
		assertTrue(await(main, () -> flipper.getChildCount() == 2
				&& ((ImageView) flipper.getChildAt(1)).getDrawable().getIntrinsicWidth() == 240));
		Button order = main.findViewById(R.id.experience_btn);
		// The order button's label as the page shows it.
		assertEquals("立即预订", order.getText().toString());

		order.performClick();
		assertTrue(await(main, () -> top(main) instanceof WebPageView));
		WebView web = top(main).findViewById(R.id.webView);
		// The WebView shadow records the last URL it was asked to load.
		assertEquals("http://share.vendor.example/yuding.php", shadowOf(web).getLastLoadedUrl());
	}

	// ---------------------------------------------------------------- the rules the jobs rest on

	@Test
	public void tokenCodingEscapesTheUpperTableAndPlaysChunksOfThirtyTwice() {
		MainActivity main = AppHost.openMain();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 must be back once sending ends.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int[] finished = {0};
		// The local holds the listener strongly until unregister, so the weakly held listener is
		// not collected while the event is awaited.
		ListenerAdapter sent = new ListenerAdapter((type, data) -> finished[0]++); // the bus holds it weakly
		// finished counts events of type 50; exactly one is expected once the send completes.
		EventBus.getInstance().register(50, sent);
		SinVoicePlayer.played.clear();
		// Binds the controller to this activity before sending.
		DlnaController.getInstance().init(main);
		DlnaController.getInstance().sendTrackCommand("V{", "0123456789abcdefghijklmnopqrstuvwxyz");
		assertTrue(await(main, () -> finished[0] == 1));
		EventBus.getInstance().unregister(sent);

		// "D2V{0...z": 'V' (57) doubled, '{' (79) as 57 15, then 0..35: 42 tokens as 30 + 12, twice
		int[] tokens = new int[42];
		System.arraycopy(new int[] {39, 2, 57, 57, 57, 15}, 0, tokens, 0, 6);
		// Positions 6 to 41 hold 0 to 35, one token per character of the 36-character track name.
		for (int i = 0; i < 36; i++) {
			tokens[6 + i] = i;
		}
		assertEquals(4, SinVoicePlayer.played.size());
		// Chunks are positions 0 to 29 and 30 to 41; the whole sequence plays twice, so played
		// holds chunk 1, chunk 2, chunk 1, chunk 2.
		for (int round = 0; round < 2; round++) {
			assertArrayEquals(Arrays.copyOfRange(tokens, 0, 30), SinVoicePlayer.played.get(2 * round));
			assertArrayEquals(Arrays.copyOfRange(tokens, 30, 42), SinVoicePlayer.played.get(2 * round + 1));
		}
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pushedMessagesAreKeptOncePerIdWhileLoggedInAndCountAsUnreadOnTheFindTab() throws Exception {
		MainActivity main = AppHost.openMain();
		LocalDatabase store = new LocalDatabase(main);
		push(main, "before-login", "/msg/none.amr");
		AppHost.run(1000);
		// A push that arrives while logged out is not stored.
		assertEquals(0, store.queryMessagesById(null).size());

		loginFrom(main, R.id.find_msg_chat_view, VoiceMessageView.class);
		String audio = serverMessagePath();
		push(main, "p-1", audio);
		// The repeated id p-1 is kept once, so two messages are stored in all.
		push(main, "p-1", audio);
		push(main, "p-2", audio);
		AppHost.run(2000);
		assertEquals(2, store.queryMessagesById(null).size());
		// The push shadow records the acknowledgement of p-1 as task, id and a code.
		assertTrue(PushManager.feedbackSent.contains("task/p-1/90001"));

		TextView badge = main.findViewById(R.id.unread_msg_count_text);
		// Back on the Find tab, its badge shows the unread count, 2.
		main.onBackPressed();
		assertTrue(await(main, () -> shown(badge) && "2".equals(badge.getText().toString())));
		chatMenu(main, 1); // 全部标为已读
		assertTrue(await(main, () -> store.countUnreadMessages() == 0));
		main.onBackPressed();
		// With all read and the chat page left, the badge hides.
		assertTrue(await(main, () -> !(top(main) instanceof VoiceMessageView) && !shown(badge)));
	}

	@Test
	public void aMessageArrivingInTheBackgroundIsNotifiedAndItsTapOpensTheChat() {
		MainActivity main = loginFrom(R.id.find_msg_chat_view, VoiceMessageView.class);
		main.onBackPressed();
		await(main, () -> !(top(main) instanceof VoiceMessageView));
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), 1, null);
		// The activity manager shadow then reports the app as in the background, so the push is
		// notified instead of shown.
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(app));
		push(main, "b-1", "/msg/none.amr");
		AppHost.run(2000);

		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification; its PendingIntent's saved intent is what a tap would
		// send.
		Notification notice = shadowOf(notifications).getAllNotifications().get(0);
		Intent chat = shadowOf(notice.contentIntent).getSavedIntent();
		assertTrue(chat.getBooleanExtra("isOpenChatView", false));
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, chat); // the tap, SINGLE_TOP
		assertTrue(await(main, () -> top(main) instanceof VoiceMessageView));
	}
}
