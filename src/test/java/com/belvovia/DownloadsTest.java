/*
 * Robolectric tests that drive downloads through the app's screens with the Taps helpers, against
 * the local server that AppHost runs, and check the results both in the lists and on disk. file()
 * locates finished and partial files by rebuilding the name the app gives a track's download. Each
 * test starts the server first. Afterwards the media rate is set back to 0, the rate the tests use
 * before waiting for a download to finish, and the server is started again, so a throttled rate
 * set inside a test does not carry into the next one.
 */
package com.belvovia;

import static com.belvovia.Taps.await;
import static com.belvovia.Taps.back;
import static com.belvovia.Taps.clickRow;
import static com.belvovia.Taps.frames;
import static com.belvovia.Taps.media;
import static com.belvovia.Taps.menu;
import static com.belvovia.Taps.popup;
import static com.belvovia.Taps.press;
import static com.belvovia.Taps.search;
import static com.belvovia.Taps.tab;
import static com.belvovia.Taps.tap;
import static com.belvovia.Taps.texts;
import static com.belvovia.Taps.trackMenu;
import static com.belvovia.Taps.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.download.DownloadManager;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.Md5Util;
import com.valbelor.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads: queued from a track or an album, fetched with resume, listed, played from their files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void fullSpeed() {
		AppHost.server.setMediaRate(0);
		AppHost.startServer();
	}

	/** The file a track's audio is downloaded to (its URL's md5), with the suffix it has until done. */
	private static File file(String trackId, String suffix) {
		// The name is the hex md5 of the track's media URL: for trackId 1010 it hashes mediaUrl +
		// "/audio/1010.wav". An empty suffix gives the finished file, and the pause test passes
		// the suffix the file carries while it is still downloading.
		return new File(AppConfig.downloadDir, Md5Util.md5Hex((ApiUrls.mediaUrl + "/audio/" + trackId + ".wav").getBytes()) + suffix);
	}

	/** From a search result, the album's batch download (popup 29): 全选 starts ticked as the tracks do, one tap unticks all. */
	private static void downloadAlbum(MainActivity main, String album) {
		clickRow(main, (ListView) view(main, R.id.search_result_album_listview), album);
		tap(main, view(main, R.id.edit_view));
		tap(main, popup().findViewById(R.id.rbtnlayout));
		assertFalse(((RadioButton) popup().findViewById(R.id.allcheck)).isChecked());
		// The second tap ticks every track again, so 确定 queues the whole album rather than
		// nothing.
		tap(main, popup().findViewById(R.id.rbtnlayout));
		press(main, "确定");
	}

	private static ListView openQueue(MainActivity main) {
		// Goes home first, so tab 3 and its download manager entry are reached from the main
		// screen whatever page the test is on.
		Taps.home(main);
		tab(main, 3);
		tap(main, view(main, R.id.manage_download));
		return (ListView) view(main, R.id.download_list);
	}

	@Test
	public void anAlbumDownloadsTrackByTrackAndTheTracksPlayFromTheirFiles() {
		// At rate 500 the first track is still downloading when the queue opens, so its row shows
		// a percentage.
		AppHost.server.setMediaRate(500);
		MainActivity main = AppHost.openMain();
		search(main, "睡前");
		downloadAlbum(main, "睡前故事");
		ListView queue = openQueue(main);
		// texts yields each row's name and then its status, so indexes 0 and 1 belong to the first
		// track, 2 and 3 to the second, and 4 and 5 to the third; only the first is reading, and
		// the rest wait.
		List<String> rows = texts(queue);
		assertEquals(List.of("龟兔赛跑", "小马过河", "等待下载", "三只小猪", "等待下载"), List.of(rows.get(0), rows.get(2),
				rows.get(3), rows.get(4), rows.get(5)));
		assertTrue(rows.get(1), rows.get(1).matches("下载中 \\d+%"));

		clickRow(main, queue, "三只小猪");
		press(main, "确定");
		assertFalse(texts(queue).contains("三只小猪"));
		// Speeding the media up lets the two remaining tracks finish, and the empty view shows
		// once the queue has drained.
		AppHost.server.setMediaRate(8000);
		await(main, () -> view(main, R.id.download_empty).getVisibility() == View.VISIBLE);
		// Only finished names are checked: 1007 and 1008 complete, while 1009, removed while it
		// was waiting, never gets a finished file.
		assertTrue(file("1007", "").isFile() && file("1008", "").isFile());
		assertFalse(file("1009", "").exists());

		back(main);
		tap(main, view(main, R.id.manage_localsong));
		ListView downloaded = (ListView) view(main, R.id.download_list);
		assertTrue(Taps.names(downloaded).containsAll(List.of("龟兔赛跑", "小马过河")));
		// Playback below is asserted with this property set, the same setting under which the
		// browse tests expect network loads to fail.
		System.setProperty("http.proxyPort", "1");
		// The item click is sent with the shown row's own list position, as a tap on it would be.
		View row = Taps.show(main, downloaded, "龟兔赛跑");
		downloaded.performItemClick(row, downloaded.getPositionForView(row), 0);
		frames(main, 500);
		assertEquals("1007", PlayerCtrl.ins().getCurTrack().getId());
		assertTrue(PlayerCtrl.ins().isPlaying());

		// key_onclick switches the list into its selecting mode, and ticking one row before 删除
		// must remove only that row.
		tap(main, view(main, R.id.key_onclick));
		Taps.show(main, downloaded, "小马过河").findViewById(R.id.checkButton).performClick();
		press(main, "删除");
		assertFalse(Taps.names(downloaded).contains("小马过河"));
		assertTrue(Taps.names(downloaded).contains("龟兔赛跑"));
		Taps.home(main);
	}

	@Test
	public void aPausedDownloadGoesOnFromItsPartialFile() throws Exception {
		AppHost.server.setMediaRate(300); // slow enough that the track is still reading when the queue is open
		MainActivity main = AppHost.openMain();
		search(main, "静夜思");
		trackMenu(main, (ListView) view(main, R.id.search_result_album_listview), "静夜思");
		menu(main, "下载");
		openQueue(main);
		File partial = file("1010", ".vendor");
		Button toggle = (Button) view(main, R.id.download_toggle);
		tap(main, toggle);
		assertEquals("继续", toggle.getText().toString());
		// When paused, the partial file must hold some but not all of the track's 8844 bytes.
		long paused = partial.length();
		assertTrue(paused + " of 8844", paused > 0 && paused < 8844);
		// Running 1.5 s more must not change its length, so nothing is written while the download
		// is paused.
		frames(main, 1500);
		assertEquals(paused, partial.length());

		AppHost.server.setMediaRate(0);
		tap(main, toggle);
		// Resumed at full rate, the finished file must equal the server's bytes exactly; a resume
		// that skipped or repeated bytes would fail here.
		await(main, () -> file("1010", "").isFile());
		assertArrayEquals(media("/audio/1010.wav"), Files.readAllBytes(file("1010", "").toPath()));
	}

	@Test
	public void aDownloadedTrackIsNotQueuedAgainUnlessItsFileIsGoneAndClearEmptiesTheQueue() {
		MainActivity main = AppHost.openMain();
		search(main, "串烧");
		ListView results = (ListView) view(main, R.id.search_result_album_listview);
		trackMenu(main, results, "儿歌串烧 第1段");
		menu(main, "下载");
		await(main, () -> file("1113", "").isFile());
		// Asking again while the finished file exists is refused with the track_exists toast. Once
		// the file is deleted, the same request is accepted and the track downloads again.
		trackMenu(main, results, "儿歌串烧 第1段");
		menu(main, "下载");
		assertEquals(main.getString(R.string.track_exists), AppHost.toastText(main.getString(R.string.track_exists)));
		assertTrue(file("1113", "").delete());
		trackMenu(main, results, "儿歌串烧 第1段");
		menu(main, "下载");
		assertEquals(main.getString(R.string.track_added), AppHost.toastText(main.getString(R.string.track_added)));
		await(main, () -> file("1113", "").isFile());

		AppHost.server.setMediaRate(300); // slow enough that the head is still reading when it is deleted
		// The album batch then leaves out 第1段, which is already on disk, and queues up to 第15段.
		downloadAlbum(main, "儿歌串烧");
		ListView queue = openQueue(main);
		List<String> names = Taps.names(queue);
		assertEquals(List.of("儿歌串烧 第14段", "儿歌串烧 第15段"), names.subList(names.size() - 2, names.size()));
		assertFalse(names.contains("儿歌串烧 第1段"));
		// The head and the row after it are kept before the head is removed, so the test can check
		// later that the next one finishes and the head does not.
		Track head = (Track) queue.getItemAtPosition(0);
		Track next = (Track) queue.getItemAtPosition(1);
		clickRow(main, queue, head.getName());
		// the app goes on at once after the tap, as a phone's looper does, while the download reads on
		Taps.find(popup(), Button.class).stream().filter(b -> b.getText().toString().startsWith("确定")).findFirst().get().performClick();
		// Idling the main looper runs the work the confirm posted, while the frames let the
		// download go on, so removing the row must also stop its transfer.
		shadowOf(Looper.getMainLooper()).idle();
		frames(main, 1500);
		assertFalse(Taps.names(queue).contains(head.getName()));
		AppHost.server.setMediaRate(0);
		await(main, () -> file(next.getId(), "").isFile());
		assertFalse("the deleted download is stopped", file(head.getId(), "").exists());
		tap(main, view(main, R.id.download_clear));
		assertEquals(View.VISIBLE, view(main, R.id.download_empty).getVisibility());
		assertTrue(DownloadManager.getInstance().getQueue().isEmpty());
	}
}
