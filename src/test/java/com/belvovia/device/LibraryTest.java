/*
 * Builds the box's song library: the album is first played on the phone so it lands in the
 * history, then the box is connected and the library is reached through the settings page. An
 * empty library fails to play, history tracks are added, and the test waits for the box to report
 * each download. It then drags the first row below the second on the sort page and deletes one
 * track. The static list LocalLibsView.tracks is the page's data and is read directly for counts
 * and order.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.LocalLibsView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box's song library filled from the listening history, sorted and thinned. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends Box {
	@Test
	public void tracksFromTheHistoryAreAddedSortedAndDeleted() {
		// open and connect are called apart so the album plays on the phone before any box is
		// connected.
		main = Box.open();
		Box.click(main.getWindow().getDecorView(), "经典儿歌");
		Box.top(main).findViewById(R.id.album_main_listheader_paplayall).performClick();
		AppHost.run(4000);
		Box.back(main);
		// connect returns the activity it was given; main stays set for exit.
		main = Box.connect(main);

		Box.tab(main, 2);
		Box.tap(main.findViewById(R.id.find_device_settings_view));
		Box.tap(Box.top(main).findViewById(R.id.device_info));
		((ListView) Box.top(main).findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		AppHost.run(1500);
		Box.tap(Box.top(main).findViewById(R.id.play)); // the box has nothing in this library to play yet
		assertEquals("播放失败", AppHost.toastText("播放失败"));
		Box.tap(Box.top(main).findViewById(R.id.add));
		((ListView) Box.top(main).findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		AppHost.run(1500);
		BaseView select = Box.top(main);
		select.findViewById(R.id.key_onclick).performClick();
		Box.tap(select.findViewById(R.id.bt_ok));
		assertEquals("添加成功", AppHost.toastText("添加成功"));
		Box.back(main);
		BaseView library = Box.top(main);
		// The first two entries are kept to check the swap and the deletion later, so the library
		// needs at least two tracks.
		Track first = (Track) LocalLibsView.tracks.get(0), second = (Track) LocalLibsView.tracks.get(1);
		ListView rows = library.findViewById(R.id.listview);
		assertEquals(LocalLibsView.tracks.size(), rows.getAdapter().getCount());
		// the box fetches each added track and says so as it goes: the page asks again and the rows leave 等待下载
		BooleanSupplier downloaded = () -> AppHost.screenText(rows).split("下载完成", -1).length - 1 == LocalLibsView.tracks.size();
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is exactly
		// the number of 下载完成 on screen: three finished rows give four pieces.
		Box.until(downloaded);
		assertTrue(downloaded.getAsBoolean());

		Box.tap(library.findViewById(R.id.sort));
		ListView sort = Box.top(main).findViewById(R.id.list);
		View handle = sort.getChildAt(0).findViewById(R.id.modetwo_icon);
		// The centre of row 0's drag handle, in list coordinates, taking row 0's top as 0.
		float x = handle.getLeft() + handle.getWidth() / 2f, y = handle.getTop() + handle.getHeight() / 2f;
		touch(sort, MotionEvent.ACTION_DOWN, x, y);
		// Adding row 1's top moves the point down exactly one row; the up event drops it at the
		// same spot.
		touch(sort, MotionEvent.ACTION_MOVE, x, sort.getChildAt(1).getTop() + y);
		touch(sort, MotionEvent.ACTION_UP, x, sort.getChildAt(1).getTop() + y);
		Box.tap(Box.top(main).findViewById(R.id.rbtnlayout));
		assertEquals("排序成功", AppHost.toastText("排序成功"));
		// The two tracks have swapped places.
		assertEquals(second.getId(), ((Track) LocalLibsView.tracks.get(0)).getId());
		assertEquals(first.getId(), ((Track) LocalLibsView.tracks.get(1)).getId());

		int before = LocalLibsView.tracks.size();
		Box.tap(library.findViewById(R.id.delete));
		BaseView delete = Box.top(main);
		((ListView) delete.findViewById(R.id.listview)).getChildAt(0).performClick();
		Box.tap(delete.findViewById(R.id.bt_ok));
		assertEquals("删除成功", AppHost.toastText("删除成功"));
		Box.back(main);
		assertEquals(before - 1, LocalLibsView.tracks.size());
		// The deleted row was the first one after sorting, the former second, so the original
		// first track is on top again.
		assertEquals(first.getId(), ((Track) LocalLibsView.tracks.get(0)).getId());
	}

	/**
	 * Only the down event goes through dispatchTouchEvent, so the list's touch dispatch sees the
	 * gesture begin; move and up go straight to onTouchEvent. Each event has equal down and event
	 * times and is followed by 100 ms of app clock.
	 */
	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		if (action == MotionEvent.ACTION_DOWN) {
			v.dispatchTouchEvent(event);
		} else {
			v.onTouchEvent(event);
		}
		AppHost.run(100);
	}
}
