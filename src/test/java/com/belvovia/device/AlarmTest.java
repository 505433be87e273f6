/*
 * Drives the alarm end to end on a connected box: track-menu picks on the album, a favourite
 * chosen on the collection page, then the settings page where the alarm is switched on, timed and
 * given a ringtone. Each step lets the app's clock run before asserting on toasts or on page text
 * read through Box.top. The order matters, since the alarm page and the settings page show what
 * earlier steps stored.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.widget.NumberPicker;
import com.valbelor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wake-up alarm: a favourite set as its ringtone from the track menu, its switch, time and ringtone. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends Box {
	@Test
	public void theAlarmIsSwitchedTimedAndGivenARingtone() {
		main = Box.connected();
		Box.click(main.getWindow().getDecorView(), "经典儿歌");
		// The menu is reopened for each pick: entry 0, then entry 1, of the dialog that row 1 of
		// the track menu opens.
		for (int choice = 0; choice < 2; choice++) {
			Box.top(main).findViewById(R.id.track_arrow).performClick();
			Box.menu(1);
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, choice);
			AppHost.run(1000);
		}
		Box.back(main);
		Box.tab(main, 3);
		Box.tap(main.findViewById(R.id.manage_collect));
		Box.top(main).findViewById(R.id.track_arrow).performClick();
		Box.menu(3);

		Box.tab(main, 2);
		Box.tap(main.findViewById(R.id.find_device_settings_view));
		BaseView settings = Box.top(main);
		Box.tap(settings.findViewById(R.id.btn_alarm));
		assertEquals("起床叫醒开启", AppHost.toastText("起床叫醒开启"));
		Box.tap(settings.findViewById(R.id.alarm_setting));
		BaseView alarm = Box.top(main);
		// The alarm page shows the favourite set from the collection as the current ringtone.
		assertEquals("小星星", Box.text(alarm, R.id.wake_up_music_name_tv));

		Box.tap(alarm.findViewById(R.id.wake_up_time_layout));
		// The picker is the static MainActivity.dialog's content, not part of the alarm page.
		View picker = MainActivity.dialog.getContentView();
		((NumberPicker) picker.findViewById(R.id.hourPicker)).setValue(7);
		((NumberPicker) picker.findViewById(R.id.minutePicker)).setValue(5);
		Box.tap(picker.findViewById(R.id.ok));
		// the page's "set" toast shows, and the settings page below, which answers the same reply by
		// switching the alarm on, follows it with its own
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
				.anyMatch(t -> AppHost.screenText(t.getView()).equals(main.getString(R.string.set_success))));
		// Hour 7 and minute 5 come back zero-padded.
		assertEquals("07:05", Box.text(alarm, R.id.wake_up_time_tv));

		Box.tap(alarm.findViewById(R.id.wake_up_music_layout));
		View rings = MainActivity.dialog.getContentView();
		((ListView) rings.findViewById(R.id.list)).getChildAt(0).performClick();
		Box.tap(rings.findViewById(R.id.btn_ok));
		assertEquals("铃音设置成功", AppHost.toastText("铃音设置成功"));
		Box.back(main);
		// The settings page beneath, held since before the alarm page opened, now shows the time
		// set there.
		assertEquals("07:05", Box.text(settings, R.id.tip_text));
	}
}
