/*
 * Drives the favourites flow by taps against the local test server, which is started once per
 * class. Each test opens the main activity as a given user id and collects a track from a search
 * result's track menu. It then moves to the fourth tab's favourites list and checks the rows, the
 * toasts and, through the server's favourites API, what the server holds. The Taps helpers all act
 * on the activity passed in, so each step works on whichever page is on top after the step before.
 */
package com.belvovia;

import static com.belvovia.Taps.api;
import static com.belvovia.Taps.back;
import static com.belvovia.Taps.menu;
import static com.belvovia.Taps.press;
import static com.belvovia.Taps.show;
import static com.belvovia.Taps.search;
import static com.belvovia.Taps.tab;
import static com.belvovia.Taps.tap;
import static com.belvovia.Taps.names;
import static com.belvovia.Taps.trackMenu;
import static com.belvovia.Taps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belvovia.bbting.R;
import com.belvovia.player.core.PlayerCtrl;
import com.valbelor.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites on the phone: collected from the track menu, listed, deleted, synced with the server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	@BeforeClass
	public static void server() {
		// Runs once before any test, so openMain and serverFavourites have an API to reach.
		AppHost.startServer();
	}

	/** Collects the track from its search result's menu, then opens the Manage tab's favourites. */
	private static ListView collectAndList(MainActivity main, String keyword, String name) {
		search(main, keyword);
		trackMenu(main, (ListView) view(main, R.id.search_result_album_listview), name);
		menu(main, "收藏");
		// The two back presses close the pages that the search opened, which puts the bottom tabs
		// back on top; tab index 3 is the fourth tab, counted from zero.
		back(main);
		back(main);
		tab(main, 3);
		tap(main, view(main, R.id.manage_collect));
		return (ListView) view(main, R.id.list_view);
	}

	/**
	 * Returns the server's track_list array as JSON text, so callers check for a quoted id such as
	 * "1002" by substring.
	 */
	private static String serverFavourites(String uid) throws Exception {
		return api("favi_track_list.php?uid=" + uid).getJSONArray("track_list").toString();
	}

	@Test
	public void aCollectedTrackIsListedOnceAndDeletedThroughTheEditBar() {
		MainActivity main = AppHost.openMain("601");
		search(main, "鸭子");
		ListView results = (ListView) view(main, R.id.search_result_album_listview);
		trackMenu(main, results, "数鸭子");
		menu(main, "收藏");
		assertEquals(main.getString(R.string.collect_success), AppHost.toastText(main.getString(R.string.collect_success)));
		// Collecting the same track a second time must be refused with the has-collect toast,
		// which keeps it to one row in the list.
		trackMenu(main, results, "数鸭子");
		menu(main, "收藏");
		assertEquals(main.getString(R.string.has_collect_item), AppHost.toastText(main.getString(R.string.has_collect_item)));

		back(main);
		back(main);
		tab(main, 3);
		tap(main, view(main, R.id.manage_collect));
		ListView list = (ListView) view(main, R.id.list_view);
		assertTrue(names(list).contains("数鸭子"));
		assertEquals(View.GONE, view(main, R.id.status_view).getVisibility());

		// The edit button's menu switches the list to delete mode; key_onclick selects every row
		// before 删除.
		tap(main, view(main, R.id.edit_view));
		menu(main, "编辑");
		tap(main, view(main, R.id.key_onclick));
		press(main, "删除");
		assertEquals(main.getString(R.string.bulk_delete_success), AppHost.toastText(main.getString(R.string.bulk_delete_success)));
		assertFalse(names(list).contains("数鸭子"));
	}

	@Test
	public void syncMergesBothWaysAndSendsTheDeletionsMadeSince() throws Exception {
		MainActivity main = AppHost.openMain("10002");
		// User 10002 has 小马过河 only on the server and 两只老虎 only on the phone, which the first sync
		// must bring together.
		ListView list = collectAndList(main, "老虎", "两只老虎");
		assertFalse(names(list).contains("小马过河"));

		tap(main, view(main, R.id.edit_view));
		menu(main, "与服务器同步");
		// The first sync runs both ways: 小马过河 comes down into the list, while 1002 (两只老虎) goes up
		// and 1008 stays on the server.
		assertTrue(names(list).containsAll(java.util.List.of("两只老虎", "小马过河")));
		assertTrue(serverFavourites("10002").contains("\"1002\""));
		assertTrue(serverFavourites("10002").contains("\"1008\""));

		tap(main, view(main, R.id.edit_view));
		menu(main, "编辑");
		Taps.clickItem(main, list, list.getCount() - 1); // the blank row that delete mode adds
		// Only 小马过河 is ticked, so the deletion leaves 两只老虎 as the single track that play-all
		// queues.
		show(main, list, "小马过河").findViewById(R.id.checkButton).performClick();
		press(main, "删除");
		tap(main, view(main, R.id.list_edit_play_all));
		assertEquals(1, PlayerCtrl.ins().getPlaylist().size()); // the deleted track is not played
		assertEquals("两只老虎", PlayerCtrl.ins().getCurTrack().getName());
		tap(main, view(main, R.id.edit_view));
		menu(main, "与服务器同步");
		// The toast counts the removals sent to the server: one, the deletion made since the last
		// sync, which takes 1008 off the server and leaves 1002.
		assertEquals("删除成功，移除收藏1首", AppHost.toastText("删除成功，移除收藏1首"));
		assertFalse(serverFavourites("10002").contains("\"1008\""));
		assertTrue(serverFavourites("10002").contains("\"1002\""));
	}
}
