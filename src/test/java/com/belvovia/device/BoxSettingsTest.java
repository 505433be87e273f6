/*
 * Walks the connected box's settings page from the Find tab: it reads the reported power, storage
 * and version, toggles the child lock, sets a sleep timer through the popup menu and changes the
 * power mode on a sub-page. It ends by sending volume keys to the activity and reading the volume
 * bar from the window roots. page stays the settings view throughout, while sub-pages are read
 * through Box.top.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ProgressBar;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.ui.cell.VolumeChangeCell;
import com.belvovia.ui.view.BaseView;
import com.valbelor.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The box's settings page: its info, child lock, sleep timer, power mode, and its volume from the keys. */
@RunWith(RobolectricTestRunner.class)
public class BoxSettingsTest extends Box {
	@Test
	public void theSettingsPageShowsAndChangesTheBox() {
		main = Box.connected();
		Box.tab(main, 2);
		Box.tap(main.findViewById(R.id.find_device_settings_view));
		BaseView page = Box.top(main);
		// The shown text keeps a trailing space.
		assertEquals("100% ", Box.text(page, R.id.power_level));
		assertTrue(Box.text(page, R.id.memory_usage).endsWith("/总容量:4G"));
		assertEquals("V1.0.0", Box.text(page, R.id.version_number));

		Box.tap(page.findViewById(R.id.btn_child_lock));
		assertEquals("儿童锁开启", AppHost.toastText("儿童锁开启"));
		// The same button again turns the lock off, so each toast is checked against the state it
		// reached.
		Box.tap(page.findViewById(R.id.btn_child_lock));
		assertEquals("儿童锁关闭", AppHost.toastText("儿童锁关闭"));

		Box.tap(page.findViewById(R.id.sleep_setting));
		assertTrue(AppHost.screenText(MainActivity.dialog.getContentView()).contains("15分钟"));
		Box.menu(2);
		Box.tap(MainActivity.dialog.getContentView().findViewById(R.id.bt_ok));
		assertEquals(main.getString(R.string.operate_success), AppHost.toastText(main.getString(R.string.operate_success)));
		AppHost.run(2000);
		// A countdown reading 14分5x two seconds after confirming shows the picked timer was 15
		// minutes.
		assertTrue(Box.text(page, R.id.sleep_setting_time).startsWith("14分5"));

		Box.tap(page.findViewById(R.id.power_mode));
		Box.tap(Box.top(main).findViewById(R.id.radio_normal_layout));
		Box.tap(Box.top(main).findViewById(R.id.set_power_mode_btn));
		assertEquals("设置成功", AppHost.toastText("设置成功"));
		assertEquals("最省电", Box.text(Box.top(main), R.id.power_mode_value));

		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		AppHost.run(500);
		ProgressBar volume = null;
		// Every root view in WindowManagerGlobal's private mViews is searched for a progress bar
		// whose parent is a VolumeChangeCell; the last one found is kept.
		for (View v : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
			View bar = v.findViewById(R.id.progress);
			volume = bar != null && bar.getParent() instanceof VolumeChangeCell ? (ProgressBar) bar : volume;
		}
		assertEquals("a step up from the box's 8", 9, volume.getProgress());
		// One step down from 9 brings the bar back to 8.
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		AppHost.run(500);
		assertEquals(8, volume.getProgress());
	}
}
