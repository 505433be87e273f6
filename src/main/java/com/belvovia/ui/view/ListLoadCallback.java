/*
 * Runs when ListenHistoryView's history load reports back: the status is hidden at once, then a
 * null or empty track list shows the empty view and any other finishes through onComplete. The
 * data argument is ignored; the view's own tracks are read instead.
 */
package com.belvovia.ui.view;

import com.belvovia.db.ObjectCallback;

/**
 * Receives the listen history once it is loaded into the view's track list, and shows it or the
 * empty view.
 */
final class ListLoadCallback implements ObjectCallback {
	final ListenHistoryView view;

	ListLoadCallback(ListenHistoryView listenHistoryView) {
		view = listenHistoryView;
	}

	@Override
	public final void onResult(Object data) {
		view.hideStatusNow();
		if (view.tracks == null || view.tracks.isEmpty()) {
			view.showEmptyList();
		} else {
			view.onComplete();
		}
	}
}
