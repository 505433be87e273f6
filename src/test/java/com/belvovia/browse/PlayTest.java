/*
 * Robolectric tests of playback as the user reaches it. Album 201 is opened from the home shelf
 * and played in full; then the player bar, the full player's pages, the play modes, audio focus,
 * the saved queue, the notification and the listening history are driven and checked through
 * PlayerCtrl. The browse tests' find, top and tapRow locate pages and rows. await polls a
 * condition while AppHost.run advances the app. The assertions expect play state 2 after resuming
 * and 3 after pausing or after the last track ends. exit leaves the app, drops the player's static
 * instance and empties the saved play queue, so each test starts with no player and no queue.
 */
package com.belvovia.browse;

import static com.belvovia.browse.BrowseTest.find;
import static com.belvovia.browse.BrowseTest.tapRow;
import static com.belvovia.browse.BrowseTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.belvovia.AppHost;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.player.AudioFocusHelper;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.PlaylistContentCell;
import com.belvovia.db.LocalDatabase;
import com.belvovia.event.bus.EventBus;
import com.belvovia.ui.view.ListenHistoryView;
import com.belvovia.ui.view.LyricPage;
import com.belvovia.ui.view.PlayDescView;
import com.belvovia.ui.view.PlayQueueView;
import com.belvovia.ui.view.PlayerControlView;
import com.belvovia.ui.view.PlaylistView;
import com.belvovia.ui.view.PlaylistView2;
import com.valbelor.MainActivity;
import com.valbelor.PlayerNotifier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Playing on the phone from the start: the bar, the full player and its play modes. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	MainActivity main;

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/**
	 * Leaves as the user does; the process ends with the app, and its player with it. The app's
	 * storage lives on past the test here, so the queue a test saved is dropped, as another test's
	 * fresh install would not have it.
	 */
	@After
	public void exit() {
		main.exitApp();
		ReflectionHelpers.setStaticField(PlayerCtrl.class, "instance", null);
		// The finished activity serves only as the context to open the database, and the queue
		// table is emptied after the app has exited.
		new LocalDatabase(main).clearTable("playqueue");
	}

	/** Opens album 201 (经典儿歌, six songs) from the home shelf and plays all of it. */
	static PlaylistView2 playAlbum(MainActivity main) {
		((ViewGroup) find(top(main), PlaylistContentCell.class).getParent()).getChildAt(1).performClick();
		// Index 1 in the row holding the first album cell is the album opened here, and the wait
		// lets its page load.
		AppHost.run(1500);
		PlaylistView2 album = (PlaylistView2) top(main);
		album.findViewById(R.id.album_main_listheader_paplayall).performClick();
		AppHost.run(300);
		return album;
	}

	static String text(MainActivity main, int id) {
		// Looks the id up only inside player_bar, so a view with the same id on another page
		// cannot be read by mistake.
		return ((TextView) main.findViewById(R.id.player_bar).findViewById(id)).getText().toString();
	}

	/** Runs the app until the condition holds (at most 5 s of its clock). */
	static void await(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			AppHost.run(50);
		}
		// The failure message reports the play state and track name at the moment it gave up. It
		// checks the track for null first so the message itself cannot throw.
		assertTrue(PlayerCtrl.ins().getPlayState() + " " + (PlayerCtrl.ins().getCurTrack() == null ? null : playing()), condition.getAsBoolean());
	}

	static String playing() {
		// Requires a current track, so callers use it only once playback has begun.
		return PlayerCtrl.ins().getCurTrack().getName();
	}

	@Test
	public void aPlayedTrackFillsTheBarAndTheFullPlayer() {
		main = AppHost.openMain();
		PlaylistView2 album = playAlbum(main);
		ListView rows = find(album, ListView.class);
		// Header count + 1 is the album's second row, 两只老虎.
		tapRow(rows, rows.getHeaderViewsCount() + 1);
		await(() -> PlayerCtrl.ins().getPlayState() == 2 && playing().equals("两只老虎"));
		await(() -> ((ProgressBar) main.findViewById(R.id.progressBar1)).getProgress() > 0);
		assertEquals("两只老虎", text(main, R.id.title));
		assertEquals("宝宝合唱团", text(main, R.id.player_bar_artist));

		main.findViewById(R.id.playOrPause_layout).performClick();
		assertEquals(3, PlayerCtrl.ins().getPlayState());
		main.findViewById(R.id.playOrPause_layout).performClick();
		assertEquals(2, PlayerCtrl.ins().getPlayState());
		// Next while playing goes to the third track and plays it; pausing then leaves that
		// track's title in the bar.
		main.findViewById(R.id.next_layout).performClick();
		await(() -> PlayerCtrl.ins().getPlayState() == 2);
		main.findViewById(R.id.playOrPause_layout).performClick();
		AppHost.run(300);
		assertEquals("数鸭子", text(main, R.id.title));

		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1000);
		PlayerControlView player = (PlayerControlView) top(main);
		assertEquals("数鸭子", ((TextView) player.findViewById(R.id.title_text)).getText().toString());
		// The queue page numbers each row except the playing one, which shows 数鸭子 without its 03.
		assertTrue(AppHost.screenText(find(player, PlaylistView.class)).contains("播放队列\n操作\n01\n小星星\n02\n两只老虎\n数鸭子\n04\n拔萝卜"));
		assertTrue(AppHost.screenText(find(player, LyricPage.class)).contains("门前大桥下"));
		assertTrue(AppHost.screenText(find(player, PlayDescView.class)).contains("陪宝宝唱的经典儿歌"));
		assertEquals("00:01", ((TextView) player.findViewById(R.id.pmv_totalTime)).getText().toString());

		SeekBar seek = player.findViewById(R.id.pmv_progress_seekbar);
		// x lies 60% along the bar's track inside its padding. 900 ± 50 ms is 60% of a 1500 ms
		// track, whose total time shows as 00:01.
		float x = seek.getPaddingLeft() + 0.6f * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
		seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
		AppHost.run(100);
		assertEquals(900, PlayerCtrl.ins().getCurrentPosition(), 50);
		// Prev must update both the full player's title and the bar behind it.
		player.findViewById(R.id.pmv_prev).performClick();
		AppHost.run(300);
		assertEquals("两只老虎", ((TextView) player.findViewById(R.id.title_text)).getText().toString());
		assertEquals("两只老虎", text(main, R.id.title));
	}

	/** The drawable resource an image view shows. */
	static int shows(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void nextAndEndOfTrackFollowTheOrderLoopAndSingleModes() {
		main = AppHost.openMain();
		playAlbum(main);
		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1000);
		PlayerControlView player = (PlayerControlView) top(main);
		ImageView mode = player.findViewById(R.id.pmv_play_mode);
		// The mode button is clicked until play mode 1, whose icon is bg_mode_order; the loop
		// relies on the modes cycling.
		while (PlayerCtrl.ins().getPlayMode() != 1) {
			player.findViewById(R.id.pmv_view_mode).performClick();
		}
		AppHost.run(300);
		assertEquals(R.drawable.bg_mode_order, shows(mode));
		ListView queue = find(find(player, PlaylistView.class), ListView.class);
		// Header count + 5 is the sixth and last track. In order mode it plays to its end and then
		// stops in state 3.
		tapRow(queue, queue.getHeaderViewsCount() + 5);
		await(() -> playing().equals("丢手绢") && PlayerCtrl.ins().getPlayState() == 2);
		await(() -> PlayerCtrl.ins().getPlayState() == 3);
		// In order mode, next on the last track keeps that track and leaves playback stopped.
		player.findViewById(R.id.pmv_next).performClick();
		AppHost.run(300);
		assertEquals("丢手绢", playing());
		assertEquals(3, PlayerCtrl.ins().getPlayState());

		player.findViewById(R.id.pmv_view_mode).performClick();
		AppHost.run(300);
		assertEquals(R.drawable.bg_mode_loop, shows(mode));
		// In loop mode, next wraps to the first track and prev wraps back to the last, with no app
		// time run between. The last track then plays out and wraps to 小星星 by itself.
		player.findViewById(R.id.pmv_next).performClick();
		assertEquals("小星星", playing());
		player.findViewById(R.id.pmv_prev).performClick();
		assertEquals("丢手绢", playing());
		await(() -> playing().equals("小星星"));

		player.findViewById(R.id.pmv_view_mode).performClick();
		AppHost.run(300);
		assertEquals(R.drawable.bg_mode_one, shows(mode));
		// In single mode, once past 1200 ms the same track must be playing again near its start,
		// so it repeated instead of moving on.
		await(() -> PlayerCtrl.ins().getCurrentPosition() > 1200);
		await(() -> PlayerCtrl.ins().getPlayState() == 2 && PlayerCtrl.ins().getCurrentPosition() < 400);
		assertEquals("小星星", playing());
		// A manual next still advances in single mode. One more click returns to order, so the
		// modes form a cycle of three.
		player.findViewById(R.id.pmv_next).performClick();
		assertEquals("两只老虎", playing());
		player.findViewById(R.id.pmv_view_mode).performClick();
		AppHost.run(300);
		assertEquals(R.drawable.bg_mode_order, shows(mode));
	}

	@Test
	public void aPassingFocusLossPausesUntilTheFocusComesBackButAUserPauseStays() {
		main = AppHost.openMain();
		playAlbum(main);
		await(() -> PlayerCtrl.ins().getPlayState() == 2);
		// the audio manager the app took when the player first asked for the focus in this process
		AudioManager audio = ReflectionHelpers.getStaticField(AudioFocusHelper.class, "mAudioManager");
		// The shadow records the last focus request, and the test calls its listener by hand in
		// place of the system.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(3, PlayerCtrl.ins().getPlayState());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(2, PlayerCtrl.ins().getPlayState());

		// After the user pauses, a later gain must leave playback paused.
		main.findViewById(R.id.playOrPause_layout).performClick();
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(3, PlayerCtrl.ins().getPlayState());
	}

	/** Names of the tracks in the player's queue, in order. */
	static String queue() {
		StringBuilder names = new StringBuilder();
		for (Object track : PlayerCtrl.ins().getPlaylist()) {
			names.append(((Track) track).getName()).append(' ');
		}
		return names.toString().trim();
	}

	/** In the full player's queue page: 操作, then a row of menu 30 (0 编辑, 1 排序); the queue editor opens. */
	static PlayQueueView openQueueEditor(MainActivity main, int choice) {
		// The 操作 button opens a dialog that must be popup type 30 before its row is tapped.
		find(top(main), PlaylistView.class).findViewById(R.id.getMore).performClick();
		AppHost.run(100);
		assertEquals(30, MainActivity.dialog.popType);
		tapRow((ListView) MainActivity.dialog.getContentView().findViewById(R.id.cell_collect_listview), choice);
		AppHost.run(1000);
		return (PlayQueueView) top(main);
	}

	@Test
	public void theQueueEditedInItsEditorComesBackAtTheNextStart() {
		main = AppHost.openMain();
		playAlbum(main);
		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1000);
		PlayQueueView editor = openQueueEditor(main, 0);
		assertFalse(AppHost.screenText(editor).contains("正在加载"));
		ListView rows = find(editor, ListView.class);
		// Rows 3 and 5 are 拔萝卜 and 丢手绢; tapping their items and confirming leaves the other four.
		rows.getChildAt(3).findViewById(R.id.queue_item).performClick();
		rows.getChildAt(5).findViewById(R.id.queue_item).performClick();
		editor.findViewById(R.id.btn_alter_bt_ok).performClick();
		AppHost.run(1500);
		assertTrue(top(main) instanceof PlayerControlView);
		assertEquals("小星星 两只老虎 数鸭子 小兔子乖乖", queue());

		editor = openQueueEditor(main, 1);
		rows = find(editor, ListView.class);
		// In sort mode, the first row's handle is pressed at its center in list coordinates and
		// dragged in 10 px steps to the middle of the third row. This moves 小星星 behind 两只老虎 and
		// 数鸭子, and going back applies the order.
		View handle = rows.getChildAt(0).findViewById(R.id.modetwo_icon);
		int[] from = new int[2];
		int[] list = new int[2];
		handle.getLocationInWindow(from);
		rows.getLocationInWindow(list);
		float x = from[0] - list[0] + handle.getWidth() / 2f;
		float y = from[1] - list[1] + handle.getHeight() / 2f;
		float to = rows.getChildAt(2).getTop() + rows.getChildAt(2).getHeight() / 2f;
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (float at = y; at < to; at += 10) {
			rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, at, 0));
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, to, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, to, 0));
		AppHost.run(600);
		main.onBackPressed();
		AppHost.run(1500);
		assertEquals("两只老虎 数鸭子 小星星 小兔子乖乖", queue());

		// Finishing the activity and clearing the player act as a restart. The queue saved in the
		// database, which exit has not yet emptied, must come back with its first track shown in
		// the bar.
		main.finish();
		ReflectionHelpers.setStaticField(PlayerCtrl.class, "instance", null);
		main = AppHost.openMain();
		AppHost.run(1500);
		assertEquals("两只老虎 数鸭子 小星星 小兔子乖乖", queue());
		assertEquals("两只老虎", text(main, R.id.title));
	}

	/** The player notification as shown: its views built from the app's RemoteViews. */
	static View notification(MainActivity main) {
		// The notifier's private NotificationManager is read by reflection, and notification
		// 124578 is fetched from its shadow. Applying its RemoteViews into a FrameLayout inflates
		// real views to read and click.
		NotificationManager manager = ReflectionHelpers.getField(PlayerNotifier.getInstance(), "notificationManager");
		Notification shown = shadowOf(manager).getNotification(124578);
		return shown.contentView.apply(main, new FrameLayout(main));
	}

	static String notificationText(MainActivity main) {
		// Lines are joined with spaces, so the title and artist read as one string.
		return AppHost.screenText(notification(main)).replace('\n', ' ');
	}

	@Test
	public void theNotificationFollowsThePlayerAndItsButtonsActOnIt() {
		// the notifier is made once a process, with the application of that process
		ReflectionHelpers.setStaticField(PlayerNotifier.class, "instance", null);
		main = AppHost.openMain();
		playAlbum(main);
		await(() -> PlayerCtrl.ins().getPlayState() == 2);
		AppHost.run(400);
		assertEquals("小星星 宝宝合唱团", notificationText(main));
		NotificationManager manager = ReflectionHelpers.getField(PlayerNotifier.getInstance(), "notificationManager");
		assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(124578).getChannelId()));
		assertEquals(R.drawable.playerbutton_playing_style_selector, shows(notification(main).findViewById(R.id.notify_play_icon)));

		// A device keeps a copy of each button's intent (101, 102); the host's PendingIntent keeps the
		// one intent object the app goes on to mark 102, so the play button's broadcast is sent as the
		// device would send it.
		main.sendBroadcast(new Intent("PlayerNotification_Broadcast_action_button").putExtra("intent_buttonid_tag", 101));
		// After the 101 broadcast the state is 3, and the icon switches to the paused drawable.
		AppHost.run(400);
		assertEquals(3, PlayerCtrl.ins().getPlayState());
		assertEquals(R.drawable.pausebutton_playing_style_selector, shows(notification(main).findViewById(R.id.notify_play_icon)));
		// The forward button is clicked on freshly inflated views; the player moves to 两只老虎 and
		// the notification follows.
		notification(main).findViewById(R.id.notify_button_forward).performClick();
		AppHost.run(400);
		assertEquals("两只老虎", playing());
		assertEquals("两只老虎 宝宝合唱团", notificationText(main));
	}

	@Test
	public void playedTracksAreListedInTheHistoryWhichDeletesChosenRows() {
		main = AppHost.openMain();
		playAlbum(main);
		// Next and then pause leave two played tracks, with the newest listed first.
		main.findViewById(R.id.next_layout).performClick();
		main.findViewById(R.id.playOrPause_layout).performClick();
		main.onBackPressed();
		AppHost.run(1000);
		((ViewGroup) main.findViewById(R.id.tabhost)).getChildAt(3).performClick();
		AppHost.run(500);
		top(main).findViewById(R.id.manage_history).performClick();
		AppHost.run(1500);
		ListenHistoryView history = (ListenHistoryView) top(main);
		ListView rows = find(history, ListView.class);
		assertTrue(AppHost.screenText(rows).startsWith("两只老虎\n宝宝合唱团\n小星星\n宝宝合唱团"));

		// The edit button opens popup type 22, then the first row after the headers is ticked and
		// deleted.
		history.findViewById(R.id.key_onclick).performClick();
		AppHost.run(300);
		assertEquals(22, MainActivity.dialog.popType);
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.null_view).performClick();
		TextView delete = MainActivity.dialog.getContentView().findViewById(R.id.btn_alter_bt_ok);
		delete.performClick();
		AppHost.run(1000);
		assertTrue(AppHost.screenText(rows).startsWith("小星星\n宝宝合唱团"));
		// The label of the dismissed popup's button is kept, then event 19 is posted with 5; the
		// label must stay unchanged.
		String label = delete.getText().toString();
		EventBus.getInstance().post(19, 5);
		AppHost.run(500);
		assertEquals("a dismissed popup counts no more ticks", label, delete.getText().toString());
		assertFalse(AppHost.screenText(rows).contains("两只老虎"));
		// The row is gone from the stored history too: the listen table holds nothing for 1002.
		assertEquals(0, new LocalDatabase(main).queryTracks("listen", "1002", null).size());
	}
}
