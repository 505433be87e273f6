/*
 * Checks search against the test server: the hot-word list, and results built as sections of
 * headers, album nodes and tracks. It also pages a single section through its more row and checks
 * what a tap on a result opens. rows flattens the adapter's CellItems to strings, so a whole
 * result list is compared in one assertion. Each test opens a fresh main activity and runs its
 * searches from there.
 */
package com.belvovia;

import static com.belvovia.Taps.clickRow;
import static com.belvovia.Taps.frames;
import static com.belvovia.Taps.search;
import static com.belvovia.Taps.tab;
import static com.belvovia.Taps.tap;
import static com.belvovia.Taps.texts;
import static com.belvovia.Taps.top;
import static com.belvovia.Taps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvovia.adapter.CellItem;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.PlaylistView2;
import com.belvovia.ui.view.SearchMode;
import com.belvovia.ui.view.SearchResultView;
import com.valbelor.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: hot words, results in sections, a section's next page, opening and playing a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** The result rows as "viewType:text" (header title, node or track name, the section a "more" row extends). */
	private static List<String> rows(MainActivity main) {
		// Reads the adapter rather than the child views, so rows scrolled off screen are included
		// too.
		ListAdapter adapter = ((ListView) view(main, R.id.search_result_album_listview)).getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			CellItem item = (CellItem) adapter.getItem(i);
			// Track data is reduced to its name, and for view type 26 the data is a TreeNode whose
			// name is used; other types print their data as it is, for example a header gives
			// "39:单曲".
			Object data = item.data instanceof Track ? ((Track) item.data).getName() : item.data;
			out.add(item.viewType + ":" + (item.viewType == 26 ? ((com.belvovia.model.TreeNode) data).getName() : data));
		}
		return out;
	}

	@Test
	public void hotWordsLeadToResultsThatOpenAnAlbumOrPlayATrack() {
		MainActivity main = AppHost.openMain();
		tab(main, 1);
		tap(main, main.findViewById(R.id.edittext));
		ListView hot = (ListView) view(main, R.id.search_hotword_listview);
		// The hot list alternates rank and word rows, so texts reads 01, 小星星, 02, 睡前故事 and so on.
		assertEquals(List.of("01", "小星星", "02", "睡前故事", "03", "两只老虎", "04", "唐诗", "05", "ABC"), texts(hot));

		clickRow(main, hot, "两只老虎");
		assertTrue(top(main) instanceof SearchResultView);
		assertEquals(List.of("39:单曲", "0:两只老虎"), rows(main));
		// screenText confirms that the section header is rendered above the track, not just held
		// in the adapter.
		assertTrue(AppHost.screenText(view(main, R.id.search_result_album_listview)).startsWith("单曲\n两只老虎"));
		((EditText) view(main, R.id.search_result__edit)).setText("宝宝");
		tap(main, view(main, R.id.search_result_iv));
		assertEquals(List.of("39:推荐", "26:宝宝最爱榜", "39:专辑", "26:经典儿歌", "26:儿歌大全", "26:宝宝自制电台", "39:单曲",
				"0:小星星", "0:两只老虎", "0:小兔子乖乖", "0:世上只有妈妈好", "0:小燕子", "0:让我们荡起双桨"), rows(main));
		assertTrue(AppHost.screenText(view(main, R.id.search_result_album_listview)).startsWith("推荐\n宝宝最爱榜"));

		ListView results = (ListView) view(main, R.id.search_result_album_listview);
		clickRow(main, results, "经典儿歌");
		assertTrue(top(main) instanceof PlaylistView2);
		// 经典儿歌 opens as a playlist page holding six tracks.
		assertEquals(6, ((PlaylistView2) top(main)).getTrackList().size());
		Taps.back(main);
		clickRow(main, (ListView) view(main, R.id.search_result_album_listview), "两只老虎");
		// Tapping a track result plays it, and 两只老虎 is track 1002.
		assertEquals("1002", PlayerCtrl.ins().getCurTrack().getId());
	}

	@Test
	public void totalsOfTheFirstReplyDecideTheMoreRowWhichFetchesTheNextPageOfItsSectionOnly() {
		MainActivity main = AppHost.openMain();
		search(main, "串烧");
		List<String> first = rows(main);
		assertEquals(List.of("39:专辑", "26:儿歌串烧", "39:单曲"), first.subList(0, 3));
		// The first reply holds 20 tracks and its totals say more exist, so a type 41 row naming
		// the SINGLE section ends the list.
		assertEquals(20, first.stream().filter(r -> r.startsWith("0:")).count());
		assertEquals("41:" + SearchMode.SINGLE, first.get(first.size() - 1));

		ListView results = (ListView) view(main, R.id.search_result_album_listview);
		// Clicks the last row, which is the more row.
		Taps.clickItem(main, results, results.getAdapter().getCount() - 1);
		List<String> paged = rows(main);
		// Every row before the more row is kept, and only the track section grows, by 第21段 and
		// 第22段; the more row is gone once the totals are reached.
		assertEquals(first.subList(0, first.size() - 1), paged.subList(0, first.size() - 1));
		assertEquals(List.of("0:儿歌串烧 第21段", "0:儿歌串烧 第22段"), paged.subList(first.size() - 1, paged.size()));

		((EditText) view(main, R.id.search_result__edit)).setText("没有这首歌");
		tap(main, view(main, R.id.search_result_iv));
		// A search with no match empties the list and shows the no-result toast.
		assertEquals(List.of(), rows(main));
		assertEquals("没有找到相关内容", AppHost.toastText("没有找到相关内容"));
		frames(main, 100);
	}
}
