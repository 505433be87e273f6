/*
 * Shrinks a PullListView's header step by step. Each message lowers heightOffset by twice arg1 and
 * widthOffset by widthStep, and both are clamped at zero. The header padding is then set to minus
 * widthOffset on the sides and 0.618 times heightOffset at top and bottom. While heightOffset
 * stays above zero, the next message is posted with the same step.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.log.Logger;

final class PullOffsetHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		PullListView listView = (PullListView) msg.obj;
		// Example: heightOffset 100 with arg1 10 becomes 80, which gives a vertical padding of
		// round(0.618*80) = 49.
		listView.heightOffset = (listView.heightOffset - Math.round((float) (2 * msg.arg1)));
		listView.widthOffset -= listView.widthStep;
		Logger.logVerbose("pulllistview", (new StringBuilder("mhandler [listView.widthOffset]"))
				.append(listView.widthOffset).toString());
		if (listView.widthOffset < 0) {
			listView.widthOffset = 0;
		}
		if (listView.heightOffset < 0) {
			listView.heightOffset = 0;
			listView.widthOffset = 0;
		}
		if (listView.heightOffset >= 0) {
			listView.headerView.setPadding(-listView.widthOffset, Math.round(0.618F * (float) listView.heightOffset), -listView.widthOffset,
					Math.round(0.618F * (float) listView.heightOffset));
			if (listView.offsetListener != null) {
				PullOffsetListener listener = listView.offsetListener;
				int offset = listView.heightOffset;
			}
			if (listView.heightOffset > 0) {
				Message nextMsg = obtainMessage(0, msg.arg1, 0);
				nextMsg.obj = listView;
				sendMessage(nextMsg);
			} else if (listView.getRefreshListener() != null) {
				listView.getRefreshListener();
			}
		}
	}
}
