/*
 * A Gallery that advances by itself, driven by two static handlers whose messages carry the
 * gallery instance. Attaching with a non-empty adapter, or setting one, schedules an auto-play
 * message 5 s later. AutoPlayHandler then calls scrollIfVisible when the callback allows it, which
 * posts a forward-scroll message 200 ms later, and ForwardScrollHandler sends a right key press
 * (code 22). A touch down cancels the pending auto-play, and a touch up or cancel schedules it
 * again. A fling is turned into a single key step.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

public class DMGallery extends Gallery {
	private static Handler forwardScrollHandler = new ForwardScrollHandler();
	static Handler autoPlayHandler = new AutoPlayHandler();
	private boolean needsLayout;
	private GalleryCallback callback;

	public DMGallery(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		needsLayout = true;
		setUnselectedAlpha(1.0F);
		setAnimationCacheEnabled(false);
		setDrawingCacheEnabled(false);
		setChildrenDrawingCacheEnabled(false);
		setAlwaysDrawnWithCacheEnabled(false);
		setFadingEdgeLength(0);
		setHorizontalFadingEdgeEnabled(false);
		setStaticTransformationsEnabled(false);
		setSoundEffectsEnabled(false);
	}

	/**
	 * Removing this gallery's pending message before sending restarts the 5 s wait, instead of
	 * adding a second message.
	 */
	private void scheduleAutoPlay() {
		Message message = autoPlayHandler.obtainMessage(0);
		message.obj = this;
		autoPlayHandler.removeMessages(0, this);
		autoPlayHandler.sendMessageDelayed(message, 5000L);
	}

	public final GalleryCallback getCallback() {
		return callback;
	}

	public final void setCallback(GalleryCallback gallerycallback) {
		callback = gallerycallback;
	}

	public final void scrollIfVisible() {
		// Sum the top offsets up to the enclosing ListView
		int i = 0;
		// The loop stops at a ListView, or at a parent that is not a View. A null view ends it by
		// setting the offset to minus the height, so the check below fails.
		for (View view = this; !(view instanceof ListView); view = (View) view
				.getParent()) {
			if (view == null) {
				i = -getMeasuredHeight();
				break;
			}
			i += view.getTop();
			if (!(view.getParent() instanceof View)) {
				break;
			}
		}

		// Scrolls only when more than 5 dp of the gallery lies below the list's top. For example,
		// height 200 px, offset -190 and density 2 give 200 - 190 - 10 = 0, so there is no scroll.
		if (getMeasuredHeight()
				+ i
				- 5F
				* getResources().getDisplayMetrics().density <= 0.0F) {
			return;
		} else {
			forwardScrollHandler.removeMessages(0, this);
			Message message = forwardScrollHandler.obtainMessage(0, this);
			forwardScrollHandler.sendMessageDelayed(message, 200L);
			return;
		}
	}

	protected boolean getChildStaticTransformation(View view, Transformation t) {
		return false;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getAdapter() != null && getAdapter().getCount() > 0)
			scheduleAutoPlay();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * A drag ending to the right of where it started maps to key 21 (left, the previous item), and
	 * anything else maps to key 22. Because super is never called, the Gallery's own fling scroll
	 * is replaced by one key step.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		int i;
		forwardScrollHandler.removeMessages(0, this);
		if (e1 != null && e2 != null
				&& e2.getX() > e1.getX())
			i = 1;
		else
			i = 0;
		if (i == 0)
			i = 22;
		else
			i = 21;
		onKeyDown(i, null);
		return true;
	}

	/**
	 * Exceptions from the base key handling are swallowed and the key is always reported as
	 * handled. The fling and forward-scroll paths pass a null KeyEvent.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		try {
			super.onKeyDown(keyCode, keyEvent);
		} catch (Exception exception) {
			// ignored
		}
		return true;
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Layout runs only when the bounds changed or needsLayout was set by the constructor or
		// setAdapter. Repeated passes at the same size therefore leave the children where they
		// are.
		if (!changed && !needsLayout) {
			return;
		} else {
			needsLayout = false;
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean flag;
		// Action codes: 0 is down, 2 is move, 1 is up and 3 is cancel. A move keeps auto-play
		// paused, and every other action reschedules it.
		switch (motionevent.getAction()) {
		case 0:
			autoPlayHandler.removeMessages(0, this);
			break;

		case 2:
			break;

		case 1:
		case 3:
		default:
			scheduleAutoPlay();
			break;
		}

		try {
			flag = super.onTouchEvent(motionevent);
		} catch (Exception exception) {
			exception.printStackTrace();
			flag = true;
		}
		return flag;
	}

	public void setAdapter(SpinnerAdapter spinneradapter) {
		needsLayout = true;
		super.setAdapter(spinneradapter);
		// The countdown starts only when the adapter has items.
		if (spinneradapter.getCount() > 0)
			scheduleAutoPlay();
	}
}
