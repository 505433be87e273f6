/*
 * Gallery callback for the ticker header. A tapped position is stored as AppHelper.playMode.
 * Auto-play is allowed only when autoPlay is set, playIndex and currentIndex are both 0, and the
 * current view's class name equals MainTabView's, so subclasses do not qualify.
 */
package com.belvovia.ui.view;

import com.valbelor.MainActivity;
import com.belvovia.config.AppHelper;
import com.belvovia.ui.widget.GalleryCallback;

final class TickerCallback implements GalleryCallback {
	final TickerPageView owner;

	TickerCallback(TickerPageView tickerPageView) {
		owner = tickerPageView;
	}

	@Override
	public final void onPositionClicked(int position) {
		AppHelper.playMode = position;
	}

	@Override
	public final boolean canAutoPlay() {
		boolean flag = false;
		if (AppHelper.autoPlay && AppHelper.playIndex == 0 && AppHelper.currentIndex == 0) {
			String topUIClass = ((MainActivity) owner.getContext()).getViewManager().getCurrentView()
					.getClass().getName();
			if (MainTabView.class.getName().equals(topUIClass)) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
