/*
 * Lets a list row be reordered by pressing its visible sort handle and dragging.
 * onInterceptTouchEvent claims the gesture on a press over the handle, then onTouchEvent moves the
 * held item one row at a time in the DragTrackAdapter and queues edge-scroll messages on the
 * handler. holdPosition is the shared state: -1 means no drag, any other value is the adapter
 * position of the held item, kept in step with the adapter's own hold position. On release the
 * handler gets a message carrying the last held position.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvovia.adapter.DragTrackAdapter;

/**
 * ListView whose rows can be reordered by dragging their sort handle (DragTrackAdapter's mode two
 * icon). Each row passed moves the held track one place in the adapter; near the top or bottom
 * edge the list scrolls by itself. Dragging is off while edit (select) mode is on.
 */
public class DragListView extends ListView {

	/**
	 * Static, so one setEditMode call turns dragging off or on for every DragListView at once.
	 */
	private static boolean editMode = false;
	private Handler handler = new DragListHandler(this);
	private int holdPosition = -1;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setEditMode(boolean edit) {
		editMode = edit;
	}

	private DragTrackAdapter getDragAdapter() {
		return getAdapter() instanceof DragTrackAdapter ? (DragTrackAdapter) getAdapter() : null;
	}

	/**
	 * True when (x, y) lies on the sort handle of the row at position.
	 */
	private boolean onHandle(int position, int x, int y) {
		// getChildAt takes an index among visible children, so the adapter position is shifted by
		// the first visible one; a row scrolled out of view gives null and no hit.
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(DragTrackAdapter.getModeTwoViewId());
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		handle.getHitRect(rect);
		// getHitRect is in the row's coordinates; offsetting by the row's left and top puts it in
		// list coordinates, the same space as the touch point.
		rect.offset(row.getLeft(), row.getTop());
		return rect.contains(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!editMode && getDragAdapter() != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && onHandle(position, (int) ev.getX(), (int) ev.getY())) {
				// Returning true takes the gesture from the children, so the rest of it reaches
				// onTouchEvent; the adapter is reset from its source before the hold is marked.
				holdPosition = position;
				getDragAdapter().resetFromSource();
				getDragAdapter().setHoldPosition(position);
				getDragAdapter().setKeepHoldVisible(true);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a hold the list behaves as a normal ListView, scrolling included.
		if (holdPosition == -1) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), y);
			// Only a change of row does work: moving from row 3 onto row 4 moves the item,
			// commits, and makes 4 the new hold, so the next move is measured from there.
			if (position != INVALID_POSITION && position != holdPosition) {
				DragTrackAdapter adapter = getDragAdapter();
				adapter.moveItem(holdPosition, position);
				adapter.commitChanges();
				adapter.resetFromSource();
				adapter.setHoldPosition(position);
				holdPosition = position;
				adapter.notifyDataSetChanged();
			}
			// Within a sixth of the height from an edge the list scrolls toward that edge.
			int edge = getHeight() / 6;
			// Every move replaces the pending scroll message, so only the latest distance counts.
			// With height 600 the edge is 100: y 40 sends -30, y 580 sends 40.
			handler.removeMessages(4098);
			if (y < edge) {
				handler.sendMessage(handler.obtainMessage(4098, -(edge - y) / 2, 0));
			} else if (y > getHeight() - edge) {
				handler.sendMessage(handler.obtainMessage(4098, (y - getHeight() + edge) / 2, 0));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeMessages(4098);
			// holdPosition is not cleared here; the message carries the final position, and only
			// resetDrag sets it back to -1.
			handler.sendMessage(handler.obtainMessage(4097, holdPosition, 0));
			break;
		}
		return true;
	}

	final void autoScroll(int distance) {
		if (holdPosition != -1) {
			// Does nothing once resetDrag has run, so a late scroll message moves nothing.
			smoothScrollBy(distance, 50);
		}
	}

	final void resetDrag() {
		// Clears the hold in both the view and the adapter; with -1, onTouchEvent falls back to
		// normal list handling.
		holdPosition = -1;
		DragTrackAdapter adapter = getDragAdapter();
		if (adapter != null) {
			adapter.setHoldPosition(-1);
			adapter.setKeepHoldVisible(false);
		}
	}

	final void refreshList() {
		if (getDragAdapter() != null) {
			getDragAdapter().notifyDataSetChanged();
		}
	}
}
