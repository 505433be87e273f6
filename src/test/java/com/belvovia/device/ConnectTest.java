/*
 * Performs each connection step by hand from a signed-in launch with no box connected: the player
 * page's chooser connects the loopback box, and the Find tab's device list binds it. Binding is
 * checked in the preferences, and labels are matched as substrings of all on-screen text.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.ui.view.PlayerControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Find the box, connect to it from the player's chooser, bind it from the Find tab. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends Box {
	@Test
	public void theChooserConnectsTheBoxAndTheFindTabBindsIt() {
		main = Box.open();
		Box.tab(main, 2);
		// 已连接 does not occur inside 未连接, so the later check passes only after connecting.
		assertTrue(AppHost.screenText(main).contains("未连接"));

		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1000);
		Box.top(main).findViewById(R.id.pmv_view_favorite).performClick();
		AppHost.run(2000);
		ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
		ListAdapter chooser = rows.getAdapter();
		// Row 0 is phone playback and the found box follows it; the other tests pick row 1 for the
		// box and row 0 to come back to the phone.
		assertEquals("手机播放", chooser.getItem(0));
		assertEquals("StoryBox-Loopback", chooser.getItem(1));
		rows.performItemClick(null, 1, 1);
		AppHost.run(2000);
		assertTrue(DlnaController.isConnected());
		assertEquals("设备已连接", AppHost.toastText("设备已连接"));
		Box.back(main);
		assertTrue(AppHost.screenText(main).contains("已连接"));

		main.findViewById(R.id.connect_dlna_view).performClick();
		AppHost.run(2000);
		ListView devices = main.findViewById(R.id.wifi_connect_find_devices_list);
		devices.performItemClick(null, 0, 0);
		AppHost.run(1000);
		Box.back(main);
		AppHost.run(1000);
		assertEquals("StoryBox-Loopback", AppConfig.prefs.getString("binded_friendly_name", ""));
		// 7 is the uid of the user that Box.open stores, kept as a string.
		assertEquals("7", AppConfig.prefs.getString("last_bind_uid", ""));
	}
}
