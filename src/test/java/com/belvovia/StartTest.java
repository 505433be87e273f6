package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.ui.view.MainTabView;
import com.belvovia.ui.widget.NumberPicker;
import com.valbelor.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, server config, first-run birthday form and pre-registration, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void firstRunAsksTheBirthdayRegistersAndOpensTheMainScreen() throws Exception {
		Activity launcher = AppHost.launch();
		assertNull(AppHost.awaitStartedActivity(4000));
		NumberPicker years = launcher.findViewById(R.id.month);
		NumberPicker months = launcher.findViewById(R.id.day);
		assertEquals(3, years.getValue());
		months.setValue(5);
		launcher.findViewById(R.id.id_confirm).performClick();

		Intent next = AppHost.awaitStartedActivity(4000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3-5", AppConfig.prefs.getStringOrEmpty("birthday", false));
		for (int i = 0; i < 50 && AppConfig.prefs.getStringOrEmpty("pre_reg", false).isEmpty(); i++) {
			AppHost.run(100);
		}
		assertTrue(new JSONObject(AppConfig.prefs.getStringOrEmpty("pre_reg", false)).optLong("uid") > 0);

		MainActivity main = (MainActivity) AppHost.start(next);
		AppHost.run(1500);
		assertTrue(main.getViewManager().getCurrentView() instanceof MainTabView);
		assertNotNull(main.findViewById(R.id.player_bar));
	}

	@Test
	public void aRegisteredUserGoesOnToTheMainScreenAfterAToastWhenTheServerIsDown() {
		AppConfig.prefs.putBytes("pre_reg", "{\"uid\":\"7\"}".getBytes(), false);
		System.setProperty("http.proxyPort", "1");
		try {
			Activity launcher = AppHost.launch();
			Intent next = AppHost.awaitStartedActivity(4000);
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(launcher.getString(R.string.server_error), AppHost.toastText());
		} finally {
			AppHost.startServer();
		}
	}
}
