/*
 * Robolectric tests that start the app from its main activity against AppHost's local server and
 * walk through browsing: the home sub-tabs, the banner gallery, the category shelves with their
 * paged track list, and an album page that pages, plays and falls back to a reply it kept when
 * loading fails. The play tests also use find, top and tapRow. find searches the view tree, top
 * reads the page on top of the view manager's stack, and tapRow clicks a list row that is laid
 * out. AppHost.run advances the app for a number of milliseconds after each action, so the
 * assertions see the loaded pages.
 */
package com.belvovia.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.AppHost;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.model.TreeNode;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.PlaylistContentCell;
import com.belvovia.ui.cell.SortShelfCell;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.DrawSerialPageView;
import com.belvovia.ui.view.PlaylistView2;
import com.belvovia.ui.view.RadioView;
import com.belvovia.ui.view.RankView;
import com.belvovia.ui.view.RecommendListView;
import com.belvovia.ui.view.RecommendTrackListView;
import com.belvovia.ui.view.RecomHomeView;
import com.belvovia.ui.view.TickerPageView;
import com.belvovia.ui.view.WebPageView;
import com.belvovia.ui.view.manager.DMViewManager;
import com.belvovia.ui.widget.DMGallery;
import com.belvovia.ui.widget.RecomPagerTabHost;
import com.valbelor.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Browsing from the start: the home sub-tabs, banners, categories and the album page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	MainActivity main;

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** Leaves as the user does; the process ends with the app, and its player with it. */
	@After
	public void exit() {
		main.exitApp();
		// The player is held in a static field that would otherwise outlive the test in this JVM,
		// so it is set to null here.
		ReflectionHelpers.setStaticField(PlayerCtrl.class, "instance", null);
	}

	/** The first view of a type under a view, in view order. */
	public static <T> T find(View view, Class<T> type) {
		// Searches depth-first: the view itself is tested first, then each child in index order,
		// recursing into groups. Returns null when nothing under the view matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The page on top of the main screen's stack. */
	public static BaseView top(MainActivity main) {
		return main.getViewManager().getCurrentView();
	}

	/** Taps the list row at a position (headers counted) as a finger would. */
	public static void tapRow(ListView list, int position) {
		// getChildAt indexes only the rows now laid out, so the first visible position is
		// subtracted: with rows 2 onward on screen, position 5 is child 3. A position off screen
		// gives a null row, so callers scroll it into view first.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppHost.run(100);
	}

	@Test
	public void homeSubTabsSwitchBySwipeAndByTab() {
		main = AppHost.openMain();
		RecomHomeView home = find(top(main), RecomHomeView.class);
		ViewPager pager = home.findViewById(R.id.view_pager);
		ViewGroup tabs = (ViewGroup) ((RecomPagerTabHost) home.findViewById(R.id.horizontal_pager_tab_host)).getChildAt(0);
		assertEquals("精选", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("绘本故事", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(AppHost.screenText(pager).contains("经典儿歌"));
		ListView ticker = find(find(pager, TickerPageView.class), ListView.class);
		ticker.setSelection(ticker.getCount() - 3); // the header over its two albums
		AppHost.run(100);
		// Splitting by line requires 专题 to be a whole line of the ticker's text, not part of
		// another title.
		assertTrue(List.of(AppHost.screenText(ticker).split("\n")).contains("专题"));

		// A swipe moves the pager to its second page and also selects the matching tab.
		swipeLeft(main, pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertTrue(AppHost.screenText(find(pager, DrawSerialPageView.class)).contains("连载·森林故事会"));

		tabs.getChildAt(3).performClick();
		AppHost.run(500);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(3).isSelected());
		assertTrue(AppHost.screenText(find(pager, RadioView.class)).contains("宝宝自制电台"));
		tabs.getChildAt(2).performClick();
		AppHost.run(500);
		assertTrue(AppHost.screenText(find(pager, RankView.class)).contains("宝宝最爱榜"));
	}

	/** A finger drag from the right to the left edge of a view, through the activity. */
	static void swipeLeft(MainActivity main, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The drag runs at 80% of the view's height. It starts 10 px inside the right edge, makes
		// ten moves of 8% of the width each, and lifts 10 px from the left edge. For a 1000 px
		// view at x 0 that is 990, 910 … 190, then up at 10.
		float y = at[1] + view.getHeight() * 0.8f;
		long down = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					at[0] + view.getWidth() - 10 - i * view.getWidth() * 0.08f, y, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, at[0] + 10, y, 0));
		AppHost.run(1000);
	}

	@Test
	public void bannersOpenTheirAlbumListWebPageOrBrowser() {
		main = AppHost.openMain();
		DMGallery gallery = find(top(main), DMGallery.class);
		// The positions after the selected one pick the next three banners, which lead in turn to
		// an album list, an in-app web page and the browser. The view passed is the selected one
		// each time; only the position changes.
		int first = gallery.getSelectedItemPosition();

		gallery.performItemClick(gallery.getSelectedView(), first + 1, 0);
		AppHost.run(1500);
		assertTrue(top(main) instanceof PlaylistView2);
		assertTrue(AppHost.screenText(top(main)).contains("大家都在听的故事。"));
		assertTrue(AppHost.screenText(top(main)).contains("小马过河"));
		// Back returns to the home page, whose gallery the test keeps using for the next banner.
		main.onBackPressed();
		AppHost.run(1000);

		gallery.performItemClick(gallery.getSelectedView(), first + 2, 0);
		AppHost.run(1000);
		assertTrue(top(main) instanceof WebPageView);
		assertEquals("http://m.vendor.example/about.html",
				shadowOf((android.webkit.WebView) top(main).findViewById(R.id.webView)).getLastLoadedUrl());
		main.onBackPressed();
		AppHost.run(1000);

		gallery.performItemClick(gallery.getSelectedView(), first + 3, 0);
		// The third banner does not open a page inside the app: it starts an ACTION_VIEW intent,
		// read here from the application's shadow.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.vendor.example/qa.html", browser.getDataString());
	}

	@Test
	public void categoryShelvesMorePagesToTheEndAndOpensAnAlbum() {
		main = AppHost.openMain();
		((ViewGroup) main.findViewById(R.id.tabhost)).getChildAt(1).performClick();
		AppHost.run(500);
		top(main).findViewById(R.id.children).performClick();
		AppHost.run(1500);
		assertTrue(top(main) instanceof RecommendListView);
		ListView shelves = find(top(main), ListView.class);
		assertTrue(AppHost.screenText(shelves).contains("儿歌精选(0-3岁)"));
		shelves.setSelection(shelves.getCount() - 1);
		AppHost.run(500);
		// After scrolling to the end, the last child that is laid out is the last shelf, whose
		// more link opens its full track list.
		SortShelfCell all = (SortShelfCell) shelves.getChildAt(shelves.getChildCount() - 1);
		assertTrue(AppHost.screenText(all).startsWith("全部内容(0岁以上)"));
		all.findViewById(R.id.morelayout).performClick();
		AppHost.run(1500);

		assertTrue(top(main) instanceof RecommendTrackListView);
		ListView more = find(top(main), ListView.class);
		// The first page holds 4 items once header and footer rows are left out, and a footer row
		// is still present.
		assertEquals(4, more.getAdapter().getCount() - more.getHeaderViewsCount() - more.getFooterViewsCount());
		// Each of the three scrolls to the end loads the next page. Afterwards 5 items are listed
		// and the footer is gone, so paging stopped at the end.
		for (int i = 0; i < 3; i++) {
			more.setSelection(more.getCount() - 1);
			AppHost.run(1000);
		}
		assertEquals(5, more.getAdapter().getCount() - more.getHeaderViewsCount());
		assertEquals(0, more.getFooterViewsCount());
		assertTrue(AppHost.screenText(more).contains("品牌故事电台"));

		more.setSelection(0);
		AppHost.run(500);
		find(more, PlaylistContentCell.class).performClick();
		AppHost.run(1500);
		assertTrue(top(main) instanceof PlaylistView2);
		assertTrue(AppHost.screenText(top(main)).contains("十八首常唱的儿歌。"));
	}

	@Test
	public void albumPagesByTrackCountPlaysAllOrOneAndKeepsItsReplyForLater() {
		main = AppHost.openMain();
		find(top(main), PlaylistContentCell.class).performClick();
		AppHost.run(1500);
		PlaylistView2 album = (PlaylistView2) top(main);
		ListView list = find(album, ListView.class);
		String header = AppHost.screenText(album);
		assertTrue(header, header.contains("儿歌大全\n0-6岁\n十八首常唱的儿歌。"));
		assertEquals(15, album.getTrackList().size());
		// Three scrolls to the end take the album from its first 15 tracks to all 18 and remove
		// the footer.
		for (int i = 0; i < 3; i++) {
			list.setSelection(list.getCount() - 1);
			AppHost.run(1000);
		}
		assertEquals(18, album.getTrackList().size());
		assertEquals(0, list.getFooterViewsCount());

		album.findViewById(R.id.album_main_listheader_paplayall).performClick();
		AppHost.run(500);
		assertEquals(18, PlayerCtrl.ins().getPlaylist().size());
		assertEquals("小星星", PlayerCtrl.ins().getCurTrack().getName());
		// The list is scrolled back to the top first, because tapRow clicks only rows that are
		// laid out; header count + 2 is the third track.
		list.setSelection(0);
		AppHost.run(500);
		tapRow(list, list.getHeaderViewsCount() + 2);
		assertEquals("数鸭子", PlayerCtrl.ins().getCurTrack().getName());

		main.onBackPressed();
		AppHost.run(1000);
		// With this property set, the reopened first album shows 15 tracks, the size of the page
		// it loaded earlier. An album not opened before shows no tracks and the retry hint.
		System.setProperty("http.proxyPort", "1");
		try {
			find(top(main), PlaylistContentCell.class).performClick();
			AppHost.run(1500);
			assertEquals(15, ((PlaylistView2) top(main)).getTrackList().size());
			main.onBackPressed();
			// Back on home, the second cell beside the first album opens an album that this test
			// has not loaded.
			AppHost.run(1000);
			((ViewGroup) find(top(main), PlaylistContentCell.class).getParent()).getChildAt(1).performClick();
			AppHost.run(1500);
			assertEquals(0, ((PlaylistView2) top(main)).getTrackList().size());
			assertTrue(top(main).findViewById(R.id.error_layout).isShown());
			assertEquals("请求失败，点击重试", ((TextView) top(main).findViewById(R.id.error_hint)).getText().toString());
		} finally {
			AppHost.startServer();
		}
	}

	@Test
	public void anAlbumPageRecordAndItsTrackComeBackWholeFromAParcel() {
		main = AppHost.openMain();
		find(top(main), PlaylistContentCell.class).performClick();
		AppHost.run(1500);
		PlaylistView2 album = (PlaylistView2) top(main);
		album.findViewById(R.id.album_main_listheader_paplayall).performClick();
		AppHost.run(500);
		DMViewManager.ViewRecord record = new DMViewManager.ViewRecord();
		record.viewClass = PlaylistView2.class;
		// The view param comes from the album page, so its extraData carries the album's TreeNode.
		// pageName, key and an extra are set so that each kind of field is checked after the round
		// trip.
		record.viewParam = album.getViewParam();
		record.viewParam.pageName = "儿歌";
		record.viewParam.key = "album";
		record.extras.putString("from", "home");
		Parcel parcel = Parcel.obtain();
		record.writeToParcel(parcel, 0);
		PlayerCtrl.ins().getCurTrack().writeToParcel(parcel, 0);
		// The record and the track are written one after the other, so after rewinding to 0 they
		// must be read back in the same order.
		parcel.setDataPosition(0);
		DMViewManager.ViewRecord back = (DMViewManager.ViewRecord) DMViewManager.ViewRecord.CREATOR.createFromParcel(parcel);
		Track track = (Track) Track.CREATOR.createFromParcel(parcel);
		assertEquals("儿歌 album 十八首常唱的儿歌。 home", back.viewParam.pageName + " " + back.viewParam.key + " "
				+ ((TreeNode) back.viewParam.extraData).getDesc() + " " + back.extras.getString("from"));
		assertEquals("小星星 十八首常唱的儿歌。", track.getName() + " " + track.getTreeNode().getDesc());
	}

	@Test
	public void homeLoadFailureOffersARetryThatLoadsIt() {
		System.setProperty("http.proxyPort", "1");
		try {
			main = AppHost.openMain();
			AppHost.run(1000);
		} finally {
			// The server is started again before the retry, so the retry tap is expected to
			// succeed.
			AppHost.startServer();
		}
		RecomHomeView home = find(top(main), RecomHomeView.class);
		View failed = home.findViewById(R.id.loading_failed);
		assertTrue(failed.isShown());
		assertEquals("请求失败，点击重试", ((TextView) home.findViewById(R.id.tip)).getText().toString());
		// Tapping the failure view must load the home page in place and bring its lower content
		// into view.
		failed.performClick();
		AppHost.run(2000);
		assertTrue(home.findViewById(R.id.bottom_data_ll).isShown());
		assertTrue(AppHost.screenText(home).contains("经典儿歌"));
	}
}
