/*
 * Robolectric tests of uploading local audio. Files are written under the external Music folder,
 * found by the app's scan after logging in, and the picked rows are uploaded to the local server,
 * whose user_upload_list API the tests read back through uploads(). The server is started once for
 * the class, so uploads stay on it between tests. Each test therefore logs in with its own phone
 * number and checks only its own uid's list. awaitToast polls for the last toast because uploads
 * finish on the app's own time.
 */
package com.belvovia;

import static com.belvovia.Taps.api;
import static com.belvovia.Taps.back;
import static com.belvovia.Taps.find;
import static com.belvovia.Taps.frames;
import static com.belvovia.Taps.popup;
import static com.belvovia.Taps.press;
import static com.belvovia.Taps.show;
import static com.belvovia.Taps.tab;
import static com.belvovia.Taps.tap;
import static com.belvovia.Taps.names;
import static com.belvovia.Taps.view;
import static com.belvovia.Taps.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.player.MediaPlayerCtrl;
import com.belvovia.ui.view.MyAudioView;
import com.valbelor.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My audio: local audio scanned, previewed and uploaded one file at a time; the uploads listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyAudioTest {
	private static final File MUSIC = new File(AppConfig.externalRoot, "Music");

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** Opens My audio's uploads tab, logs in from its upload hint, and scans the phone for audio (popup 36). */
	private static ListView scanAs(MainActivity main, String phone, String password) {
		tab(main, 3);
		tap(main, view(main, R.id.manage_localsong));
		tap(main, view(main, R.id.bn_my_upload));
		tap(main, view(main, R.id.information_i_icon));
		// The first info tap only offers the login, which 確定-style confirmation 确定 accepts; the
		// fields filled next belong to the login page it leads to.
		press(main, "确定");
		((EditText) view(main, R.id.login_username)).setText(phone);
		((EditText) view(main, R.id.login_password)).setText(password);
		tap(main, view(main, R.id.login));
		frames(main, 1500);
		assertTrue(Taps.top(main) instanceof MyAudioView);
		// Once logged in, the same icon opens the scan popup, whose first ListView lists the files
		// found.
		tap(main, view(main, R.id.information_i_icon));
		return find(popup(), ListView.class).get(0);
	}

	private static String uploads(String uid) {
		try {
			return api("user_upload_list.php?uid=" + uid).getJSONArray("track_list").toString();
		} catch (Exception e) {
			// Failures are wrapped in an AssertionError so that uploads can be called inside the
			// await condition in the first test, which cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}

	private static void awaitToast(MainActivity main, String text) {
		// Polls up to 100 times in 100 ms frames, about 10 s of app time, and stops as soon as the
		// toast matches.
		for (int i = 0; i < 100 && !text.equals(AppHost.toastText()); i++) {
			frames(main, 100);
		}
		assertEquals(text, AppHost.toastText());
	}

	@Test
	public void localAudioIsPreviewedUploadedListedAndDeleted() throws Exception {
		wav(new File(MUSIC, "upload-goodnight.wav"), 4000);
		wav(new File(MUSIC, "upload-lullaby.wav"), 8000);
		wav(new File(MUSIC, "upload-gone.wav"), 4000);
		Files.write(new File(MUSIC, "upload-ring.wma").toPath(), new byte[64]);
		MainActivity main = AppHost.openMain();
		ListView local = scanAs(main, "13800000001", "123456");
		// Deleting this file after the scan leaves a listed row with no file behind it. It is
		// still picked for upload below, but only the other two are checked on the server.
		assertTrue(new File(MUSIC, "upload-gone.wav").delete());
		assertTrue(names(local).containsAll(List.of("upload-goodnight", "upload-lullaby")));
		// A .wma file is listed with its extension on a second line, and its status button refuses
		// playback.
		assertEquals("upload-ring\nwma", AppHost.screenText(show(main, local, "upload-ring")));
		tap(main, show(main, local, "upload-ring").findViewById(R.id.status));
		assertEquals("该格式暂不支持播放", AppHost.toastText());
		show(main, local, "upload-goodnight").findViewById(R.id.status).performClick();
		frames(main, 300);
		assertTrue(MediaPlayerCtrl.ins().isPlaying());

		show(main, local, "upload-goodnight").performClick();
		show(main, local, "upload-gone").performClick();
		show(main, local, "upload-lullaby").performClick();
		press(main, "上传");
		// Starting the upload must stop the preview begun from the status button.
		assertFalse(MediaPlayerCtrl.ins().isPlaying());
		awaitToast(main, "同步成功！");
		assertTrue(uploads("10001").contains("upload-goodnight") && uploads("10001").contains("upload-lullaby"));

		back(main);
		tap(main, view(main, R.id.manage_localsong));
		tap(main, view(main, R.id.bn_my_upload));
		ListView uploaded = (ListView) view(main, R.id.upload_list);
		// The list also holds 妈妈唱的摇篮曲, which the server already had for this user.
		assertTrue(names(uploaded).containsAll(List.of("妈妈唱的摇篮曲", "upload-goodnight", "upload-lullaby")));
		tap(main, view(main, R.id.key_onclick));
		show(main, uploaded, "upload-goodnight").findViewById(R.id.checkButton).performClick();
		press(main, "删除");
		// Waits for the server to drop the file, then checks that the list dropped it too and kept
		// the other.
		Taps.await(main, () -> !uploads("10001").contains("upload-goodnight"));
		assertFalse(names(uploaded).contains("upload-goodnight"));
		assertTrue(uploads("10001").contains("upload-lullaby"));
		Taps.home(main);
	}

	@Test
	public void theUploadChainStopsAtTheFirstFileTheServerRefuses() throws Exception {
		wav(new File(MUSIC, "chain1.wav"), 4000);
		// chain2 is written empty, between two playable files.
		Files.write(new File(MUSIC, "chain2.wav").toPath(), new byte[0]);
		wav(new File(MUSIC, "chain3.wav"), 4000);
		MainActivity main = AppHost.openMain();
		ListView local = scanAs(main, "13800000002", "654321");
		for (String name : List.of("chain1", "chain2", "chain3")) {
			show(main, local, name).performClick();
		}
		press(main, "上传");
		awaitToast(main, "上传失败！");
		// The extra second gives the app time to go on to chain3 if it were going to, so chain3's
		// absence on the server shows that the chain stopped.
		frames(main, 1000);
		assertTrue(uploads("10002").contains("chain1"));
		assertFalse(uploads("10002").contains("chain3"));

		tap(main, view(main, R.id.information_i_icon));
		// In the reopened scan, chain1 is gone because it was uploaded, while the refused file and
		// the one after it still wait.
		List<String> pending = names(find(popup(), ListView.class).get(0));
		assertFalse(pending.contains("chain1"));
		assertTrue(pending.containsAll(List.of("chain2", "chain3")));
		Taps.home(main);
	}
}
