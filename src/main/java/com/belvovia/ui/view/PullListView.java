/*
 * Stretches the list's first header while the user pulls down at the top, by turning the pull into
 * padding on it, and starts a spring-back on release. onTouchEvent tracks the last y and grows or
 * shrinks heightOffset. On release it sets widthStep and sends message 0, with this list as obj,
 * to a handler shared by all PullListViews.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose first header stretches while the list is pulled down at its top, and springs
 * back through PullOffsetHandler on release. The header grows by heightOffset vertically and by
 * widthOffset on both sides.
 */
public class PullListView extends ListView {

	View headerView;
	int heightOffset;
	int widthOffset;
	int widthStep;
	PullOffsetListener offsetListener;
	private PullRefreshListener refreshListener;
	private BaseListView owner;
	private PullListContainerView pullListener;
	/**
	 * -1 means no press seen, so the first move after a release adds nothing.
	 */
	private float lastY = -1;

	/**
	 * Shared by every list; each message carries its list as obj.
	 */
	private static Handler offsetHandler = new PullOffsetHandler();

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOwner(BaseListView owner) {
		this.owner = owner;
	}

	public final void setPullListener(PullListContainerView listener) {
		pullListener = listener;
	}

	public final PullRefreshListener getRefreshListener() {
		return refreshListener;
	}

	/**
	 * The first header added is the one that stretches.
	 */
	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		if (headerView == null) {
			headerView = v;
		}
		super.addHeaderView(v, data, isSelectable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new press cancels a spring-back still pending for this list only, since messages
			// are matched by obj.
			offsetHandler.removeMessages(0, this);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY < 0 ? 0 : ev.getY() - lastY;
			lastY = ev.getY();
			// Only a pull at the very top, or the return of one, moves the header.
			if (headerView != null && getFirstVisiblePosition() == 0
					&& (heightOffset > 0 || (dy > 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0))) {
				// The header moves half as far as the finger: a 40 px pull adds 20, and pushing
				// back up never takes it below 0.
				heightOffset = Math.max(0, heightOffset + Math.round(dy / 2));
				widthOffset = heightOffset / 4;
				int vertical = Math.round(0.618F * heightOffset);
				// Negative side padding widens the header past the list edges: heightOffset 100
				// widens each side by 25 and pads top and bottom by 62.
				headerView.setPadding(-widthOffset, vertical, -widthOffset, vertical);
				if (heightOffset > 0) {
					// While stretched the event is consumed, so the list does not scroll as well.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (heightOffset > 0) {
				// Each step takes 10 px of height and a matching share of the width.
				int steps = Math.max(1, heightOffset / 10);
				// heightOffset 95 and widthOffset 23 give 9 steps and a width step of 2; both are
				// at least 1.
				widthStep = Math.max(1, widthOffset / steps);
				offsetHandler.sendMessage(offsetHandler.obtainMessage(0, 5, 0, this));
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
