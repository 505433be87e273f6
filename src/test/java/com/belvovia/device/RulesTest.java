/*
 * Checks the device rules the flow tests lean on, one per test: clock strings to and from
 * milliseconds, a reconnect that takes its play state from the box, a response timeout that drops
 * the box and searches again, update reports and a refused update, and the DLNA switch with Wi-Fi
 * changes. The tests share the DlnaController singleton through box. The overridden exit turns
 * DLNA back on, so a test that switched it off leaves later tests with it on.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.config.DlnaSettings;
import com.belvovia.device.client.DlnaController;
import com.belvovia.device.client.TimeUtils;
import com.belvovia.update.BbcUpdateState;
import com.belvovia.update.BbtDownloadState;
import com.belvovia.update.UpdateManager;
import com.valbelor.MainActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the device jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends Box {
	/**
	 * A singleton, so this reference is the same object the app uses.
	 */
	final DlnaController box = DlnaController.getInstance();

	@After
	@Override
	public void exit() {
		// Runs before super.exit, so the setting is restored even if exit throws.
		DlnaSettings.setDlnaEnabled(true);
		super.exit();
	}

	@Test
	public void positionsGoToTheBoxAsHoursMinutesSecondsAndComeBackInMillis() {
		main = Box.open();
		// 65999 ms gives 00:01:05: the 999 leftover ms are dropped, not rounded up; 3723005 ms is
		// 1 h 2 min 3 s 5 ms.
		assertEquals("00:01:05", TimeUtils.formatMillisAsClock(65999));
		assertEquals("01:02:03", TimeUtils.formatMillisAsClock(3723005));
		// Fractions are kept: 3600000 + 120000 + 3000 + 500 = 3723500, and a one-digit hour is
		// accepted.
		assertEquals(3723500, TimeUtils.parseTimeToMillis("1:02:03.500"));
		assertEquals(65000, TimeUtils.parseTimeToMillis("00:01:05"));
		// A two-field string is not read as minutes and seconds; it gives 0.
		assertEquals(0, TimeUtils.parseTimeToMillis("01:05"));
	}

	@Test
	public void aReconnectTakesTheBoxsTrackStateModeAndPositionFromItsReply() {
		main = Box.connected();
		Box.click(main.getWindow().getDecorView(), "经典儿歌");
		Box.top(main).findViewById(R.id.album_main_listheader_paplayall).performClick();
		Box.until(() -> box.isPlaying());
		Box.back(main);
		Box.tap(main.findViewById(R.id.cover_container));
		Box.tap(Box.top(main).findViewById(R.id.pmv_view_mode));
		// Each tap moves the mode one step through three values, so two taps from the starting
		// mode bring it to the 0 asserted next.
		Box.tap(Box.top(main).findViewById(R.id.pmv_view_mode));
		assertEquals(0, box.playState.playMode);
		Box.tap(Box.top(main).findViewById(R.id.pmv_view_favorite));
		// Row 0 is phone playback, so the box is disconnected while its track, mode and position
		// stay on it.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		AppHost.run(2000);
		assertFalse(DlnaController.isConnected());

		Box.back(main);
		Box.tab(main, 2);
		Box.tap(main.findViewById(R.id.connect_dlna_view));
		((ListView) main.findViewById(R.id.wifi_connect_find_devices_list)).performItemClick(null, 0, 0);
		AppHost.run(2000);
		assertTrue(DlnaController.isConnected());
		assertEquals("小星星", box.playState.currentTrack.getName());
		assertFalse(box.isPlaying());
		assertEquals(0, box.playState.playMode);
		// 180000 ms is a three-minute track, as the box reports it.
		assertEquals(180000, box.playState.duration);
		assertTrue(box.playState.position > 0);
	}


	@Test
	public void anUnansweredActionDropsTheBoxAndSearchesAgain() {
		main = Box.connected();
		// One tap if playing, two if not, so the sequence always ends on a pause, and four seconds
		// after these answered actions the box is still connected.
		for (int i = box.isPlaying() ? 1 : 2; i > 0; i--) {
			Box.tap(main.findViewById(R.id.playOrPause_layout));
		}
		AppHost.run(4000);
		assertTrue(DlnaController.isConnected());

		// The timeout is started with nothing sent, so no reply can cancel it; 3.5 s of app clock
		// lets it expire.
		box.startResponseTimeout();
		AppHost.run(3500);
		assertEquals("连接已断开,正在重新搜索", AppHost.toastText("连接已断开,正在重新搜索"));
		assertFalse(DlnaController.isConnected());
		assertNull(box.getRenderer());
		// The search after the drop finds the loopback box again as the only renderer.
		Box.until(() -> box.getRendererList() != null && !box.getRendererList().isEmpty());
		assertEquals(Collections.singletonList("StoryBox-Loopback"), box.getRendererList());
	}

	@Test
	public void updateReportsSetTheStatesAndARefusedForcedUpdateTurnsDlnaOff() throws Exception {
		main = Box.connected();
		UpdateManager updates = UpdateManager.getInstance();
		// app_h is fixed at 1.0.1 and %s fills app_l's version: the report with 1.0 sets
		// updateType 1, the one with 1.0.1 brings up the popup of type 37.
		String app = "{\"android\":{\"app_h\":{\"version\":\"1.0.1\",\"force\":\"0\",\"down_url\":\"http://www.vendor.example/app/bbting-1.0.1.apk\","
				+ "\"down_md5\":\"00000000000000000000000000000000\",\"update_title\":\"新版本1.0.1\"},\"app_l\":{\"version\":\"%s\"}}}";
		// A failed check and an empty notUpdate report leave updateType at 0.
		updates.handleUpdateCallback(report("checkFail", null));
		updates.handleUpdateCallback(report("notUpdate", "{}"));
		assertEquals(0, updates.updateType);
		updates.handleUpdateCallback(report("updateFail", null));
		assertEquals(BbcUpdateState.UPDATE_FAIL, updates.bbcState);

		updates.handleUpdateCallback(report("notUpdate", "{\"bbting\":" + String.format(app, "1.0") + "}"));
		assertEquals(1, updates.updateType);
		updates.downloadBbting(AppConfig.downloadDir, "mismatch.apk");
		// Waits only until the state leaves DOWNLOADING; if it never does, until gives up and the
		// assert reports it.
		Box.until(() -> updates.bbtState != BbtDownloadState.DOWNLOADING);
		assertEquals(BbtDownloadState.DOWNLOAD_FAIL, updates.bbtState);

		Box.tab(main, 2);
		// Cancelling the popup shown on the Find tab leaves the box connected, unlike the cancel
		// at the type 37 popup.
		Box.tap(MainActivity.dialog.getContentView().findViewById(R.id.btn_cancel));
		assertTrue(DlnaController.isConnected());
		updates.handleUpdateCallback(report("notUpdate", "{\"bbting\":" + String.format(app, "1.0.1") + "}"));
		assertEquals(37, MainActivity.dialog.popType);
		Box.tap(MainActivity.dialog.getContentView().findViewById(R.id.btn_cancel));
		assertFalse(DlnaSettings.isDlnaEnabled());
		assertFalse(DlnaController.isConnected());
		assertTrue(AppHost.screenText(main).contains("未开启"));
	}

	private static JSONObject report(String state, String content) throws Exception {
		// A null content leaves updateContentJson out, as the checkFail and updateFail reports
		// carry none.
		JSONObject json = new JSONObject().put("action", "checkVersion").put("updateState", state);
		return content == null ? json : json.put("updateContentJson", content);
	}

	@Test
	public void theSwitchAndWifiStartAndStopDlna() {
		main = Box.connected();
		Box.tab(main, 2);
		Box.tap(main.findViewById(R.id.switchview));
		assertTrue(AppHost.screenText(main).contains("未开启"));
		assertFalse(DlnaController.isConnected());
		// Switching off makes the renderer list null, not just empty.
		assertNull(box.getRendererList());
		Box.tap(main.findViewById(R.id.switchview));
		// 正在开启... shows first; 2.5 s later the label is 未连接: DLNA is on again but the box is not
		// reconnected.
		assertTrue(AppHost.screenText(main).contains("正在开启..."));
		AppHost.run(2500);
		assertTrue(AppHost.screenText(main).contains("未连接"));

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(main, MainActivity.class);
		// The shadow ActivityManager is given one running task with MainActivity at both its top
		// and its base before the broadcasts.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Losing Wi-Fi makes the renderer list null; regaining it starts a search that fills it
		// again.
		wifi(NetworkInfo.State.DISCONNECTED);
		assertNull(box.getRendererList());
		wifi(NetworkInfo.State.CONNECTED);
		Box.until(() -> box.getRendererList() != null && !box.getRendererList().isEmpty());
		assertNotNull(box.getRendererList());
	}

	private void wifi(NetworkInfo.State state) {
		// A Wi-Fi NetworkInfo from the Robolectric shadow, subtype 0 and available, sent in a
		// CONNECTIVITY_ACTION broadcast under EXTRA_NETWORK_INFO.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		AppHost.run(500);
	}
}
