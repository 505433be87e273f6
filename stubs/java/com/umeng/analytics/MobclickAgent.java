// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page views and events go to an in-memory log
// instead of the analytics server.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	/** Oldest first: "page_start NAME", "page_end NAME 123ms", "event ID {k=v}", and what com.umeng.a.g records. */
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, Long> openPages = new HashMap<String, Long>();

	public static void onPageStart(String page) {
		synchronized (openPages) {
			openPages.put(page, SystemClock.elapsedRealtime());
		}
		log.add("page_start " + page);
	}

	public static void onPageEnd(String page) {
		Long start;
		synchronized (openPages) {
			start = openPages.remove(page);
		}
		log.add("page_end " + page + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + "ms"));
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		log.add("event " + eventId + (attributes == null ? "" : " " + attributes));
	}
}
