/*
 * Posted by ParseDataTask to the view's handler, so this runs on the handler's thread. It attaches
 * the parsed adapter and titles to the pager and tab host, hides the loading view and shows the
 * bottom data area.
 */
package com.belvovia.ui.view;

import android.view.View;

final class UpdateViewsRunnable implements Runnable {
	final RecomHomeView owner;

	UpdateViewsRunnable(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void run() {
		owner.viewPager.setAdapter(owner.adapter);
		owner.tabHost.setTitles(owner.titles);
		owner.loadingView.setVisibility(View.GONE);
		owner.errorView.setVisibility(View.VISIBLE);

	}
}
