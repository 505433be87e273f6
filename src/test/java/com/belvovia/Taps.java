/*
 * Drives the app's screens the way a user would: every action (a tap, a back press, a list or menu
 * pick) is followed by frames, which draws the whole window into one shared bitmap and moves the
 * app's clock on in 50 ms steps, so that posted work and animations finish before the next check.
 * Pages are looked up on top of the view manager's stack. List rows are found through the names of
 * their adapter items, and popups through Robolectric's latest popup window. The class also
 * fetches server replies and media bytes, and writes small WAV files.
 */
package com.belvovia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.model.Pair;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.MainTabView;
import com.valbelor.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Taps on what the app shows: pages, tabs, lists, popups and menus, with frames drawn as a screen would. */
final class Taps {
	/**
	 * Made on first use, then drawn over by every later frames call.
	 */
	private static Bitmap frame;

	private Taps() {
	}

	static BaseView top(MainActivity main) {
		return main.getViewManager().getCurrentView();
	}

	/**
	 * Searches only the page on top of the stack, so the tab bar and pages below it are not found
	 * here; those need main.findViewById.
	 */
	static View view(MainActivity main, int id) {
		return top(main).findViewById(id);
	}

	/** Lets the app run for ms while the window is drawn every step, so its slide animations play out. */
	static void frames(MainActivity main, long ms) {
		if (frame == null) {
			frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		}
		// One draw for each 50 ms step, rounding up: 1500 ms gives 30 draws, and 120 ms gives
		// three steps, which is 150 ms of app time.
		for (long done = 0; done < ms; done += 50) {
			main.getWindow().getDecorView().draw(new Canvas(frame));
			AppHost.run(50);
		}
	}

	/** Lets the app run, drawing, until done holds (at most about 15 s of its clock). */
	static void await(MainActivity main, BooleanSupplier done) {
		// The condition is checked before each step, so one that already holds costs no time; 300
		// steps of 50 ms make the limit, and after that the assertion fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			frames(main, 50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Taps a view and waits long enough for the page manager to take the next page (it drops taps within 500 ms). */
	static void tap(MainActivity main, View v) {
		v.performClick();
		frames(main, 1500);
	}

	static void tab(MainActivity main, int index) {
		tap(main, ((ViewGroup) main.findViewById(R.id.tabhost)).getChildAt(index));
	}

	static void back(MainActivity main) {
		main.onBackPressed();
		frames(main, 1500);
	}

	/** Backs out to the main tabs. */
	static void home(MainActivity main) {
		// Makes at most five back presses and stops once the main tab view is on top; if it never
		// gets there, the method returns without failing.
		for (int i = 0; i < 5 && !(top(main) instanceof MainTabView); i++) {
			back(main);
		}
	}

	/** From the category tab's search box, searches the keyword typed into the search page. */
	static void search(MainActivity main, String keyword) {
		// Tab index 1 holds the search box, and tapping it opens the search page; that page's own
		// edit field and search icon are then looked up on the top page.
		tab(main, 1);
		tap(main, main.findViewById(R.id.edittext));
		((EditText) view(main, R.id.search_hotword_edit)).setText(keyword);
		tap(main, view(main, R.id.search_hotword_iv));
	}

	static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(v, type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		// Only shown views are collected, and a view is tested before its children, so the list is
		// in depth-first view order.
		if (type.isInstance(v) && v.isShown()) {
			out.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), type, out);
		}
	}

	/** The row of a list whose texts include text, scrolled into view when its item is off screen. */
	static View row(ListView list, String text) {
		// Makes two passes. The first looks at the rows already laid out. If none matches, the
		// adapter items are searched by name, the list is scrolled to the first hit and laid out
		// again at its current size, so the second pass finds that row among the children. If both
		// passes miss, the test fails and reports the list's visible text.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (AppHost.screenText(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			for (int p = 0; p < list.getCount(); p++) {
				if (name(list.getItemAtPosition(p)).contains(text)) {
					list.setSelection(p);
					// Measuring and laying out at the list's own bounds makes setSelection take
					// effect at once, without waiting for a frame.
					list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
					list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
					break;
				}
			}
		}
		throw new AssertionError("no row " + text + " in " + AppHost.screenText(list));
	}

	/** The name an adapter item stands for: a track's, a node's, or its text. */
	static String name(Object item) {
		// Unwraps a CellItem to its data and then a TrackAdapterPair to its track; anything else,
		// null included, goes to String.valueOf.
		Object data = item instanceof CellItem ? ((CellItem) item).data : item;
		data = data instanceof TrackAdapterPair ? ((TrackAdapterPair) data).track : data;
		return data instanceof Track ? ((Track) data).getName() : data instanceof TreeNode ? ((TreeNode) data).getName() : String.valueOf(data);
	}

	/** The names of all the list's items, shown or not. */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		// Adapter positions count the headers, so the range starts after them and stops before the
		// footers: with 2 headers, 5 items and 1 footer it reads positions 2 to 6.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(name(list.getItemAtPosition(i)));
		}
		return out;
	}

	/** Scrolls the list to the item named name and returns its row. */
	static View show(MainActivity main, ListView list, String name) {
		list.setSelection(list.getHeaderViewsCount() + names(list).indexOf(name));
		frames(main, 200);
		// Child indices are relative to the first visible position, so after the scroll the item's
		// position minus getFirstVisiblePosition picks its row.
		return list.getChildAt(list.getHeaderViewsCount() + names(list).indexOf(name) - list.getFirstVisiblePosition());
	}

	static void clickRow(MainActivity main, ListView list, String text) {
		View row = row(list, text);
		// The position, headers included, is taken from the row view itself, so the click reports
		// the same position and id the list would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		frames(main, 1500);
	}

	/** Taps the list's row at position (headers included), scrolled to or not. */
	static void clickItem(MainActivity main, ListView list, int position) {
		// A fresh view is built from the adapter instead of being taken from the children, so the
		// position need not be on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		frames(main, 1500);
	}

	/** The content of the popup window on screen, or null. */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The latest popup window may already have been dismissed, so one that is not showing
		// counts as none.
		return p == null || !p.isShowing() ? null : p.getContentView();
	}

	/** Picks the menu row labelled label in the popup menu on screen. */
	static void menu(MainActivity main, String label) {
		for (ListView list : find(popup(), ListView.class)) {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				// Only Pair items are menu rows; the first one whose text equals the label is
				// clicked through the shadow at its adapter position, and that ends the search.
				if (item instanceof Pair && label.equals(((Pair) item).getText())) {
					shadowOf(list).performItemClick(i);
					frames(main, 1500);
					return;
				}
			}
		}
		throw new AssertionError("no menu " + label + " in " + AppHost.screenText(popup()));
	}

	/** Presses the button of the popup on screen whose label starts with label. */
	static void press(MainActivity main, String label) {
		for (Button b : find(popup(), Button.class)) {
			// A prefix match, so only the start of a longer button text needs to be given; the
			// first shown match is pressed.
			if (b.getText().toString().startsWith(label)) {
				tap(main, b);
				return;
			}
		}
		throw new AssertionError("no button " + label + " in " + AppHost.screenText(popup()));
	}

	/** Opens the track menu of the row showing name in a list of track cells. */
	static void trackMenu(MainActivity main, ListView list, String name) {
		// The arrow inside the row opens the menu, not the row itself; 300 ms lets the popup
		// appear.
		row(list, name).findViewById(R.id.track_arrow).performClick();
		frames(main, 300);
	}

	static List<String> texts(ListView list) {
		List<String> out = new ArrayList<>();
		// Collects only shown text views, in depth-first order, headers and footers included.
		for (TextView t : find(list, TextView.class)) {
			out.add(t.getText().toString());
		}
		return out;
	}

	/** The server's answer to a GET of path, read as the app's server is reached (through the proxy). */
	static JSONObject api(String path) throws Exception {
		try (InputStream in = new URL("http://api.vendor.example/" + path).openStream()) {
			// Reads the whole body as UTF-8 before parsing it as one JSON object.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static byte[] media(String path) throws Exception {
		try (InputStream in = new URL("http://media.vendor.example" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** An 8 kHz 8-bit mono WAV of n samples, as a recording left on the phone. */
	static File wav(File f, int n) throws Exception {
		// Creates any missing parent folders; f must have a parent.
		f.getParentFile().mkdirs();
		// The 44-byte RIFF header followed by n data bytes, all zero because a fresh buffer starts
		// zeroed; the fields are little-endian, as WAV requires.
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the file length minus 8 (36 + n). The fmt chunk is 16 bytes: PCM format
		// 1, one channel, 8000 samples per second, byte rate 8000 (8000 × 1 channel × 1 byte),
		// block align 1, and 8 bits. Then comes the data chunk of n bytes. With n = 8000 the file
		// is 8044 bytes and one second long.
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		Files.write(f.toPath(), b.array());
		return f;
	}
}
