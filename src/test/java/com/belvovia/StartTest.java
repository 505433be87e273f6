/*
 * Runs the launcher with HTTP reaching the test server through http.proxyPort, and checks each
 * path to MainActivity. The paths are a first run with the birthday form and pre-registration, and
 * a registered user whose server is unreachable or answers with an error. A version-1 database
 * upgrade is checked as well. Tests that point the proxy elsewhere call startServer in finally, so
 * the tests after them reach the server again.
 */
package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.db.TrackDatabaseHelper;
import com.belvovia.ui.view.MainTabView;
import com.belvovia.ui.widget.NumberPicker;
import com.sun.net.httpserver.HttpServer;
import com.valbelor.MainActivity;

import java.io.File;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// On a first run nothing starts within 4 s, because the birthday form waits for input.
		assertNull(AppHost.awaitStartedActivity(4000));
		NumberPicker years = launcher.findViewById(R.id.month);
		NumberPicker months = launcher.findViewById(R.id.day);
		// The first picker opens on 3, and setting the second to 5 gives the stored birthday
		// "3-5".
		assertEquals(3, years.getValue());
		months.setValue(5);
		launcher.findViewById(R.id.id_confirm).performClick();

		Intent next = AppHost.awaitStartedActivity(4000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3-5", AppConfig.prefs.getStringOrEmpty("birthday", false));
		// Pre-registration can finish after the main activity is chosen, so this polls up to 50
		// times, 100 ms each, for pre_reg.
		for (int i = 0; i < 50 && AppConfig.prefs.getStringOrEmpty("pre_reg", false).isEmpty(); i++) {
			AppHost.run(100);
		}
		assertTrue(new JSONObject(AppConfig.prefs.getStringOrEmpty("pre_reg", false)).optLong("uid") > 0);

		MainActivity main = (MainActivity) AppHost.start(next);
		// Lets the main activity build its first page before the page is checked.
		AppHost.run(1500);
		assertTrue(main.getViewManager().getCurrentView() instanceof MainTabView);
		assertNotNull(main.findViewById(R.id.player_bar));
	}

	@Test
	public void aRegisteredUserGoesOnToTheMainScreenAfterAToastWhenTheServerIsDown() {
		// A stored pre_reg marks the user as registered, so no birthday form is shown.
		AppConfig.prefs.putBytes("pre_reg", "{\"uid\":\"7\"}".getBytes(), false);
		// Port 1 points the proxy where nothing listens, so the config request fails and the
		// server_error toast shows.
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

	@Test
	public void aVersionOneDatabaseIsUpgradedToTheCurrentTables() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.db");
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The version-1 tables hold only _id and a unique id.
		for (String table : new String[] {"collect", "listen", "download", "localtrack", "localtree", "localmsg"}) {
			old.execSQL("create table " + table + "(_id integer primary key autoincrement, id varchar(10) unique)");
		}
		old.setVersion(1);
		old.close();
		SQLiteDatabase db = new TrackDatabaseHelper(RuntimeEnvironment.getApplication(), file.getPath()).getWritableDatabase();
		// Opening through the helper upgrades the file from 1 to 7; the query fails if the upgrade
		// did not give playqueue a lyric column.
		assertEquals(7, db.getVersion());
		db.query("playqueue", new String[] {"lyric"}, null, null, null, null, null).close();
		db.close();
	}

	@Test
	public void aConfigTheServerAnswersWithAnErrorStillLeadsToTheMainScreen() throws Exception {
		AppConfig.prefs.putBytes("pre_reg", "{\"uid\":\"7\"}".getBytes(), false);
		// Port 0 lets the system pick a free port, which is read back for the proxy.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			// Every path gets a well-formed reply carrying mmm_error 1.
			byte[] body = "{\"mmm_error\":1}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		try {
			AppHost.launch();
			Intent next = AppHost.awaitStartedActivity(4000);
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			refusing.stop(0);
			AppHost.startServer();
		}
	}
}
