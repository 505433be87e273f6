/*
 * Exercises the settings page, feedback, crash logging and analytics by tapping through the app as
 * AccountTest's shared main activity, with AccountTest's find, tap, top and openTab. under and
 * back are package-visible helpers. Results are read from the app's own state and from the SDK
 * classes the tests can see into. These include MobclickAgent.log, Platform.lastShared, the shadow
 * notification manager and the shadow WebView.
 */
package com.belvovia;

import static com.belvovia.AccountTest.find;
import static com.belvovia.AccountTest.tap;
import static com.belvovia.AccountTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.DlnaSettings;
import com.belvovia.config.NetworkDataCache;
import com.belvovia.ui.view.AboutVersionView;
import com.belvovia.ui.view.AboutView;
import com.belvovia.ui.view.MainTabView;
import com.belvovia.ui.view.WebPageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.example.ConversationDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.valbelor.CrashHandler;
import com.valbelor.MainActivity;

import cn.sharesdk.framework.Platform;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, feedback, the crash log and analytics, from the main screen by taps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** The first view under root of the type (and with the text, unless null), in view order. */
	static View under(View root, Class<?> type, String text) {
		// Matches the root first, then searches the children depth first in child order, so the
		// first match in layout order wins; the text is compared only once the type has matched,
		// so a non-null text needs type to be a TextView subclass for the cast.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		// The loop condition also ends at once on a leaf that is not a ViewGroup, and then null is
		// returned.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = under(((ViewGroup) root).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void back() {
		AccountTest.main.onBackPressed();
		// 1500 ms of the app's clock lets the page transition finish before the next tap.
		AppHost.run(1500);
	}

	@Test
	public void settingsCleanTheCachesSwitchDlnaOpenTheirPagesShareAndExit() throws Exception {
		AccountTest.openTab(3);
		MainActivity main = AccountTest.main;
		tap(R.id.manage_set);
		File image = new File(AppConfig.imagesDir, "cached.png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		NetworkDataCache responses = new NetworkDataCache(main);
		// Caches a response for 30, so the clean can be seen to remove it along with the image
		// file.
		responses.putCache(ApiUrls.mainUrl, null, new JSONObject("{\"mmm_error\":0}"), 30);
		tap(R.id.cache);
		// The first tap on rbtnlayout unticks allcheck and the second restores it, so the clean
		// runs with the box as it started.
		tap(R.id.rbtnlayout);
		assertFalse(((RadioButton) find(R.id.allcheck)).isChecked());
		tap(R.id.rbtnlayout);
		tap(R.id.btn_ok);
		assertEquals(main.getString(R.string.cache_mem_finished), AppHost.toastText(main.getString(R.string.cache_mem_finished)));
		assertFalse(image.exists());
		assertNull(responses.getCache(ApiUrls.mainUrl, null));

		// DLNA starts enabled, and each tap on the toggle flips it.
		assertTrue(DlnaSettings.isDlnaEnabled());
		tap(R.id.toggle);
		assertFalse(DlnaSettings.isDlnaEnabled());
		tap(R.id.toggle);
		assertTrue(DlnaSettings.isDlnaEnabled());

		tap(R.id.qa);
		assertTrue(top() instanceof WebPageView);
		assertEquals(ApiUrls.qaUrl, shadowOf((WebView) find(R.id.webView)).getLastLoadedUrl());
		// Opening the QA page reports its page start to analytics.
		assertTrue(MobclickAgent.log.contains("page_start user_QA"));
		back();
		tap(R.id.feedback);
		assertTrue(top() instanceof AboutView);
		back();
		tap(R.id.account);
		assertTrue(top() instanceof AboutVersionView);
		back();
		// Cleared, so the count covers only the shares sent by the logout button: five platforms.
		Platform.lastShared.clear();
		tap(R.id.logout);
		assertEquals(5, Platform.lastShared.size());

		tap(R.id.menu);
		assertTrue(top() instanceof MainTabView);
		tap(R.id.manage_exit);
		// The exit entry on the manage tab finishes the main activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackIsSentAndADeveloperReplyNotifiesAndOpensTheConversation() throws Exception {
		AccountTest.openTab(3);
		tap(R.id.manage_feedback);
		assertTrue(top() instanceof ConversationDetailActivity);
		((EditText) under(top(), EditText.class, null)).setText("能多些英文儿歌吗？");
		under(top(), Button.class, "发送").performClick();
		AppHost.run(500);
		assertTrue(AppHost.screenText(top()).contains("能多些英文儿歌吗？"));
		Context app = AccountTest.main.getApplicationContext();
		// Delivers a pushed message whose feedback field holds the developer's reply.
		PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage("{\"feedback\":\"下周就加上\"}"));

		AccountTest.openTab(0);
		// After the return to the first tab, the reply is shown as notification 0.
		Notification reply = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("下周就加上", reply.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Firing the notification's saved intent must start another activity, one that carries the
		// feedback extra.
		AppHost.start(shadowOf(reply.contentIntent).getSavedIntent());
		Intent next = AppHost.awaitStartedActivity(3000);
		assertTrue(next.getBooleanExtra("feedback", false));
		// The new main activity replaces the shared one, so top() and the tests after this one use
		// it.
		AccountTest.main = (MainActivity) AppHost.start(next);
		// The page an intent asks for goes up 600 ms of the app's clock after the first page, and
		// the page manager drops one shown within 500 ms of real time: a device's clocks agree.
		Thread.sleep(600);
		AppHost.run(2000);
		assertTrue(top() instanceof ConversationDetailActivity);
		assertTrue(AppHost.screenText(top()).contains("能多些英文儿歌吗？\n下周就加上"));
	}

	@Test
	public void aCrashIsLoggedAndHandedOnAndPagesAndEventsAreReported() throws Exception {
		// Saved here and restored in finally, so the replacement handler does not leak into other
		// tests.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Records whatever the crash handler hands on after logging.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		// A later run is a new process, whose handler has not seen a crash yet.
		Field seen = CrashHandler.class.getDeclaredField("handlingCrash");
		seen.setAccessible(true);
		seen.set(CrashHandler.getInstance(), false);
		try {
			// Cleared, so the log holds only the events of the restart below.
			MobclickAgent.log.clear();
			AccountTest.openTab(0);
			// The finished activity makes the next openTab start a fresh one, whose start must log
			// the session line checked below.
			AccountTest.main.finish();
			AccountTest.openTab(3);
			tap(R.id.manage_set);
			assertTrue(MobclickAgent.log.toString(), MobclickAgent.log.containsAll(List.of("session com.belvovia.bbting channel GF60001",
					"page_start RecomHomeView", "page_start ManageView", "event SetView")));

			File log = new File(AppConfig.logDir, "CrashLog.txt");
			// An earlier entry that ends in a blank line; the new entry must be appended after it,
			// not written over it.
			Files.write(log.toPath(), "an earlier crash\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			worker.start();
			// join waits until the worker's uncaught exception has been through the handlers, so
			// handedOn and the file are ready.
			worker.join();
			assertEquals("boom", handedOn.get(0).getMessage());
			String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			// Expected entry: a timestamp and 1.0 separated by '|', the exception line, one or
			// more tab-indented 'at' frames, all ended by CRLF, then a blank line pair.
			assertTrue(text, text.matches("an earlier crash\r\n\r\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|1\\.0\r\n"
					+ "java\\.lang\\.IllegalStateException: boom\r\n(\tat [^\r\n]+\r\n)+\r\n\r\n"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
