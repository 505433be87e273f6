/*
 * Collects the album's first track to the box from the track menu, opens the box's collection from
 * the Find tab and checks it lists that track fully loaded. The track is then played by row and by
 * play-all, and deleted in the page's bulk mode. The DlnaController singleton's state is polled
 * after each play or pause, since the box answers asynchronously.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.CollectionListView;
import com.valbelor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A track collected to the box, the box's collection listed, played and bulk-deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends Box {
	@Test
	public void aTrackCollectedToTheBoxIsListedPlayedAndDeleted() {
		main = Box.connected();
		Box.click(main.getWindow().getDecorView(), "经典儿歌");
		Box.top(main).findViewById(R.id.track_arrow).performClick();
		Box.menu(1);
		// Item 1 of the dialog that menu row 1 opens collects to the box, as the toast shows.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		AppHost.run(1000);
		assertEquals("收藏到音乐盒了", AppHost.toastText("收藏到音乐盒了"));
		Box.back(main);

		Box.tab(main, 2);
		main.findViewById(R.id.find_story_teller_view).performClick();
		AppHost.run(2000);
		BaseView page = Box.top(main);
		assertTrue(page instanceof CollectionListView);
		assertNotNull(Box.find(page, "小星星"));
		assertFalse(AppHost.screenText(page).contains("正在加载"));

		ListView list = page.findViewById(R.id.list_view);
		// Header rows count in list positions, so the first track sits at getHeaderViewsCount().
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Box.until(() -> DlnaController.getInstance().isPlaying());
		assertEquals("小星星", DlnaController.getInstance().playState.currentTrack.getName());

		// The pause must take effect before play-all; otherwise the wait below would see playing
		// at once and prove nothing.
		main.findViewById(R.id.playOrPause_layout).performClick();
		Box.until(() -> !DlnaController.getInstance().isPlaying());
		page.findViewById(R.id.button_play_all).performClick();
		Box.until(() -> DlnaController.getInstance().isPlaying());
		assertTrue(DlnaController.getInstance().isPlaying());

		page.findViewById(R.id.key_onclick).performClick();
		page.findViewById(R.id.key_onclick).performClick();
		AppHost.run(500);
		// The confirm button belongs to the static popup, not to the page.
		MainActivity.dialog.getContentView().findViewById(R.id.btn_alter_bt_ok).performClick();
		AppHost.run(2000);
		// find returns null when no visible TextView carries the text, so the row is off screen.
		assertEquals(null, Box.find(page, "小星星"));
	}
}
