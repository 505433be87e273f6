/*
 * Shared steps for the device tests: a class-wide server start, a per-test exit of the activity
 * kept in main, a signed-in launch, a connect through the player's chooser, and helpers that tap,
 * switch tabs, go back or pick popup rows and then let the app run for a fixed stretch of its
 * clock. A test must set main before the @After exit runs. connected is open followed by connect;
 * a test may call the two apart to act in between.
 */
package com.belvovia.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.ui.view.BaseView;
import com.belvovia.util.DeviceInfoUtil;
import com.belvovia.ui.widget.DMTabHost;
import com.valbelor.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The host's part for the story-device tests, which extend it: the server, a later run of a signed-in user, taps and page turns, the app's exit. */
abstract class Box {
	/**
	 * Set by each test; exit calls it unguarded, so a test that leaves it null fails in teardown.
	 */
	MainActivity main;

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@After
	public void exit() {
		main.exitApp();
	}

	/** A later run: a signed-in user with a phone number and a baby, a phone with an IMEI; the main screen settled and DLNA started. */
	static MainActivity open() {
		// a new run starts with no control point: one left by an earlier test's activity never had its service started
		DlnaController.getInstance().destroy();
		// Written before openMain so the launch finds a signed-in user; the stored uid 7 is what
		// ConnectTest later expects as last_bind_uid.
		AppConfig.prefs.putBoolean("isLogin", true);
		AppConfig.prefs.putString("clientid", "cid-7");
		AppConfig.prefs.putString("user", "{\"uid\":7,\"phone\":\"13800000007\",\"nick_name\":\"Mum\","
				+ "\"baby\":{\"nick_name\":\"Bao\",\"birthday\":\"2012-05-01\",\"sex\":\"1\"}}");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000007");
		MainActivity main = AppHost.openMain();
		// the application read the phone's facts before the test could give it an IMEI
		DeviceInfoUtil.collectDeviceInfo();
		AppHost.run(3000);
		return main;
	}

	/** Connects the box as a user does: the player's cast button, then the box's row in the chooser. */
	static MainActivity connected() {
		return connect(open());
	}

	static MainActivity connect(MainActivity main) {
		tap(main.findViewById(R.id.cover_container));
		tap(top(main).findViewById(R.id.pmv_view_favorite));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		// the box's first bind-uid poll comes three seconds later by the wall clock, and its answer holds back the
		// next answer posted within 200 ms (one event type for all answers): the test acts after it
		long polled = System.currentTimeMillis() + 3500;
		// The 3.5 s mark is taken by the wall clock before these waits, so the loop below runs
		// only as long as run(2000) and back left short of it.
		AppHost.run(2000);
		back(main);
		while (System.currentTimeMillis() < polled) {
			AppHost.run(100);
		}
		return main;
	}

	/** Runs the app until the condition holds, for at most ten seconds of its clock. */
	static void until(BooleanSupplier condition) {
		// Stops as soon as the condition holds and never fails by itself: a caller that needs it
		// to have held asserts it afterwards.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			AppHost.run(100);
		}
	}

	static String text(View root, int id) {
		// Throws ClassCastException if id names a view that is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static BaseView top(MainActivity main) {
		// The page now current; callers read it again after each navigation, since a held
		// reference keeps the page it was taken from.
		return main.getViewManager().getCurrentView();
	}

	static void tab(MainActivity main, int index) {
		((DMTabHost) main.findViewById(R.id.tabhost)).getChildAt(index).performClick();
		AppHost.run(1000);
	}

	static void back(MainActivity main) {
		main.onBackPressed();
		AppHost.run(2000);
	}

	/** Taps a view and lets the app work; long enough for the page manager, which takes one page each half second. */
	static void tap(View v) {
		v.performClick();
		AppHost.run(1500);
	}

	/** Taps the clickable view around the first visible text equal to text. */
	static void click(View root, String text) {
		View v = find(root, text);
		// Climbs from the matched text to its first clickable ancestor; if the text is not found,
		// v is null and tap throws NullPointerException.
		while (v != null && !v.isClickable()) {
			v = (View) v.getParent();
		}
		tap(v);
	}

	static View find(View v, String text) {
		// A view that is not VISIBLE is skipped with its whole subtree, so text on a hidden page
		// never matches.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Depth-first in child index order, so the first match in that order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks a row of the popup menu on screen. */
	static void menu(int row) {
		// The popup lives in the static MainActivity.dialog, so no page is passed in.
		ListView list = MainActivity.dialog.getContentView().findViewById(R.id.cell_listview);
		// Row index is given as both position and id.
		list.performItemClick(null, row, row);
		AppHost.run(1500);
	}
}
