/*
 * Turns the global AppHelper.autoPlay flag on only while the list's first visible item is 0 and
 * exactly one header view is attached; TickerCallback.canAutoPlay reads that flag.
 */
package com.belvovia.ui.view;

import android.widget.AbsListView;

import com.belvovia.config.AppHelper;

final class HeaderScrollListener implements android.widget.AbsListView.OnScrollListener {
	final TickerPageView owner;

	HeaderScrollListener(TickerPageView tickerPageView) {
		owner = tickerPageView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int headerCnt = owner.pullList.getHeaderViewsCount();
		if (firstVisibleItem == 0 && headerCnt == 1) {
			AppHelper.autoPlay = true;
		} else {
			AppHelper.autoPlay = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
