/*
 * Plays an album on the connected box and follows the DlnaController singleton's playState after
 * each control. Play-all, next and pause come from the player bar; play, queue, mode and seek from
 * the full player page; at the end the chooser switches playback back to the phone. The box
 * answers each control asynchronously, so the test waits on its state with Box.until and then runs
 * a short extra stretch so the UI can pick that state up before any text is compared.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.browse.BrowseTest;
import com.belvovia.device.client.DlnaController;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.PlaylistView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSeekBar;

/** An album played on the box, driven from the player bar and the player, its state mirrored, then back to the phone. */
@RunWith(RobolectricTestRunner.class)
public class CastTest extends Box {
	@Test
	public void anAlbumPlaysOnTheBoxFollowsItsStateAndComesBackToThePhone() {
		main = Box.connected();
		DlnaController box = DlnaController.getInstance();
		Box.click(main.getWindow().getDecorView(), "经典儿歌");
		Box.top(main).findViewById(R.id.album_main_listheader_paplayall).performClick();
		Box.until(() -> box.isPlaying());
		assertEquals("小星星", box.playState.currentTrack.getName());
		AppHost.run(500);
		// Runs only after the extra 500 ms, which let the player bar show what the box already
		// reports.
		assertEquals("小星星", Box.text(main.findViewById(R.id.player_bar), R.id.title));

		main.findViewById(R.id.next_layout).performClick();
		Box.until(() -> "两只老虎".equals(box.playState.currentTrack.getName()));
		AppHost.run(500);
		assertEquals("两只老虎", Box.text(main.findViewById(R.id.player_bar), R.id.title));
		main.findViewById(R.id.playOrPause_layout).performClick();
		Box.until(() -> !box.isPlaying());
		assertFalse(box.isPlaying());

		Box.back(main);
		main.findViewById(R.id.cover_container).performClick();
		AppHost.run(1000);
		BaseView player = Box.top(main);
		player.findViewById(R.id.pmv_play_pause).performClick();
		Box.until(() -> box.isPlaying());
		PlaylistView queue = BrowseTest.find(player, PlaylistView.class);
		// The queue loads after the page opens; waiting for the second track's row, then checking
		// the first is there and no loading row remains.
		Box.until(() -> AppHost.screenText(queue).contains("两只老虎"));
		String rows = AppHost.screenText(queue);
		assertTrue(rows, rows.contains("小星星") && !rows.contains("正在加载"));
		int mode = box.playState.playMode;
		player.findViewById(R.id.pmv_view_mode).performClick();
		AppHost.run(500);
		// Play mode cycles through three values and wraps, so mode 2 goes to 0.
		assertEquals((mode + 1) % 3, box.playState.playMode);
		SeekBar seek = player.findViewById(R.id.pmv_progress_seekbar);
		seek.setProgress(500);
		((SeekBar.OnSeekBarChangeListener) org.robolectric.Shadows.shadowOf(seek).getOnSeekBarChangeListener()).onStopTrackingTouch(seek);
		AppHost.run(2000);
		assertTrue(box.playState.position >= 90000);
		// Only the first five characters of the label are compared.
		assertEquals("01:30", ((TextView) player.findViewById(R.id.pmv_currentTime)).getText().toString().substring(0, 5));

		player.findViewById(R.id.pmv_view_favorite).performClick();
		AppHost.run(2000);
		// Row 0, phone playback, disconnects the box and hands its current track to the local
		// player.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		AppHost.run(2000);
		assertFalse(DlnaController.isConnected());
		assertEquals("两只老虎", PlayerCtrl.ins().getCurTrack().getName());
		// The duration is read from the local player, not from the box.
		assertEquals(1400, PlayerCtrl.ins().getDuration());
	}
}
