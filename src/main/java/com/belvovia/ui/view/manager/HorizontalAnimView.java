/*
 * Two-page horizontal slider. A full-size background is page 0, and a content container is laid
 * out one width to its right, so a scroll offset of one width (page 1) shows the content. Touch
 * drags scroll between the pages, a Scroller animates settling, and computeScroll applies each
 * animation step. onScrollChanged dims the background in step with the offset and moves the page
 * below in the activity's DMViewManager. It fires the dismiss listener near the left edge and the
 * slide-finish listener at full width. The context must be a DMBaseActivity.
 */
package com.belvovia.ui.view.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.SlidingDialogView;

public class HorizontalAnimView extends FrameLayout {

	/**
	 * Set by onInterceptTouchEvent once a horizontal drag starts inside the content. onTouchEvent
	 * scrolls only while it is true.
	 */
	private boolean interceptingTouch;
	private float downX;
	private float downY;

	int screenWidth;
	float density;

	View backgroundView;

	SlideFinishListener slideFinishListener;

	ViewGroup contentContainer;

	public boolean slidable = true;
	boolean finishedSliding = false;

	Scroller scroller;
	DismissListener dismissListener;
	/**
	 * Set by setContentVisible so a programmatic scroll cannot trigger dismiss. The first leftward
	 * scroll change after that clears it.
	 */
	boolean suppressDismiss;
	boolean dismissed = false;
	/**
	 * Last known horizontal scroll offset. The page math and the dismiss and finish checks use it
	 * instead of reading getScrollX.
	 */
	private int scrollPosition = 0;

	protected int currentPage = 0;
	private VelocityTracker velocityTracker;
	private int pendingScroll = 0;

	private int touchSlop = 0;
	private AnimHandler handler;

	public HorizontalAnimView(Context context) {
		super(context);
		init();
	}

	public HorizontalAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Pages above 1 are clamped to 1. The animation takes 2 ms per dp of distance. Example: width
	 * 1080, density 3, position 0, page 1 gives delta 1080 and duration 720 ms. postInvalidate
	 * starts the computeScroll loop.
	 */
	private void animateToPage(int page) {
		currentPage = Math.min(1, page);
		int width = getWidth();
		int delta = (width == 0 ? screenWidth : width) * currentPage - scrollPosition;
		int duration = (int) (Math.abs(delta) * 2 / density);
		duration = Math.max(duration, -1);
		scroller.startScroll(scrollPosition, 0, delta, 0, duration);
		postInvalidate();
	}

	/**
	 * Compares raw screen coordinates with the content container's on-screen rectangle, so the
	 * check works whatever this view's scroll offset is.
	 */
	private boolean isTouchInsideContent(MotionEvent event) {
		int absX = (int) event.getRawX();
		int absY = (int) event.getRawY();
		Rect oldRect = new Rect();
		int[] location = new int[2];
		contentContainer.getLocationOnScreen(location);
		contentContainer.getDrawingRect(oldRect);
		oldRect.offsetTo(location[0], location[1]);
		return oldRect.contains(absX, absY);
	}

	private void init() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		LayoutInflater inflater = LayoutInflater.from(getContext());

		backgroundView = inflater.inflate(R.layout.background_frame, null);
		density = getResources().getDisplayMetrics().density;

		contentContainer = new FrameLayout(getContext());

		// The background is added first, so it draws under the content. onTouchEvent relies on the
		// content being the last child.
		addView(backgroundView,
				new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		addView(contentContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		handler = new AnimHandler(this);
	}

	private void enableDrawingCache() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setDrawingCacheEnabled(true);
		}
	}

	private void disableDrawingCache() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Runs only when no animation is active. It animates to page 0 and posts message 0 for one
	 * second later, and AnimHandler calls back here. The loop repeats until dismissal removes the
	 * message or the handler's reference is released.
	 */
	public final void scheduleReturn() {
		if (scroller.isFinished()) {
			handler.sendEmptyMessageDelayed(0, 1000);
			enableDrawingCache();
			animateToPage(0);
		}
	}

	public final void setDismissListener(DismissListener listener) {
		dismissListener = listener;
	}

	public final void setSlidable(boolean slidable) {
		this.slidable = slidable;
	}

	public final ViewGroup getContentContainer() {
		return contentContainer;
	}

	/**
	 * Both branches end at the page 1 offset. true animates there, but only when idle; false jumps
	 * there at once. Both suppress the next dismiss check.
	 */
	public final void setContentVisible(boolean visible) {
		if (visible) {
			if (scroller.isFinished()) {
				suppressDismiss = true;
				enableDrawingCache();
				animateToPage(1);
			}
		} else {
			suppressDismiss = true;
			scrollTo(screenWidth, 0);
			scrollPosition = screenWidth;
		}
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			// While the scroller runs, each frame moves the view, updates scrollPosition and asks
			// for another frame. When it stops, the drawing cache enabled for the animation is
			// turned off.
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				scrollPosition = x;
				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}
				// Keep on drawing until the animation has finished.

				postInvalidate();

			} else {
				disableDrawingCache();
			}
		} else {
			disableDrawingCache();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long drawingTime = getDrawingTime();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			// An exception in one child's draw is printed and does not stop the other children
			// from drawing.
			try {
				drawChild(canvas, child, drawingTime);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releasing the handler's reference means any pending return message no longer reaches
		// this view.
		handler.releaseView();
		handler = null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidable) {
			return super.onInterceptTouchEvent(ev);

		}
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			interceptingTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float dx = Math.abs(x - downX);
			final float dy = Math.abs(y - downY);

			// Intercepts only when the horizontal move passes the touch slop and is more than 3.7
			// times the vertical move. Example: dx 20, dy 5, slop 8 gives 20 > 18.5, so the drag
			// is taken. Resetting downX makes scrolling start from this point.
			if (dx > touchSlop && dx > dy * 3.7f) {
				if (isTouchInsideContent(ev)) {
					interceptingTouch = true;
					downX = x;
				}
			}
			break;
		}

		return interceptingTouch;
	}

	@Override
	protected void onLayout(boolean changed, // 当 View 大小发生变化时， 该值为 true，
												// View 大小没有发生变化时，该值为
												// false
			int l, // 当前 View 的左上角相对于其父 View 的横坐标
			int t, // 当前 View 的左上角相对于其父 View 的纵坐标
			int r, // 当前 View 的右下角相对于其父 View 的横坐标
			int b) // 当前 View 的右下角相对于其父 View 的纵坐标
	{
		backgroundView.layout(l, t, r, b);
		// The content is placed one width to the right of the background. Example: l=0, r=1080
		// puts it at 1080 to 2160, so scrollX 1080 shows it.
		contentContainer.layout(r, t, r + r - l, b);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int w = MeasureSpec.getSize(widthMeasureSpec);

			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				// Each child gets the parent's own specs, so both children are as large as this
				// view.
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// scrolled back to within 3dp of the left edge: dismiss
		if (!suppressDismiss && l <= density * 3f
				&& (oldl == 0 || scrollPosition <= density * 3f)
				&& oldl > l && !this.dismissed) {
			dismissed = true;
			scroller.abortAnimation();
			scrollTo(0, 0);
			if (dismissListener != null) {
				handler.removeMessages(0);
				dismissListener.onDismiss();
			}
		}
		// This runs after the dismiss check, so the leftward change that clears the flag is itself
		// never a dismiss.
		if (l < oldl) {
			suppressDismiss = false;
		}

		// 滑到最右边了，finished
		if (!finishedSliding && l > oldl && l == screenWidth
				&& scrollPosition == l) {
			finishedSliding = true;
			if (slideFinishListener != null) {
				slideFinishListener.onSlidFinished();
			}
		}

		float tran = (l * 1.0f / screenWidth);
		
		// Alpha grows linearly with the offset. Example: at half the screen width, alpha is 75 of
		// 255, and at full width it is 150.
		backgroundView.setBackgroundColor(Color.argb((int) (tran * 150), 0, 0,
				0)); // this is enough for fade
		// out view

		DMBaseActivity activity = (DMBaseActivity) this.getContext();
		if (activity.getViewManager().getCurrentView() instanceof SlidingDialogView) {
			SlidingDialogView topView = (SlidingDialogView) activity
					.getViewManager().getCurrentView();
			// Only the current top page's slider moves the page below, to its width plus one sixth
			// of the offset. Example: width 1080 and l=540 give 1170.
			if (topView.getAnimView() == this) {
				activity.getViewManager().scrollBackgroundView(
						this.getMeasuredWidth() + l / 6);
			}

		}

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidable) {
			return super.onTouchEvent(event);

		}
		try {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);

			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A press that lands outside the content, or comes during an animation, is
				// consumed so the drag does not start.
				if (scroller.isFinished() && isTouchInsideContent(event)) {
					downX = x;
					downY = y;
				} else {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (interceptingTouch) {
					enableDrawingCache();
					int deltaX = (int) (downX - x);
					int deltaY = (int) (downY - y);
					downX = x;
					downY = y;

					// A move that is mostly vertical (|dx| < 3|dy|) is passed on, not scrolled.
					if (Math.abs(deltaX) < Math.abs(deltaY) * 3) {
						return false;
					}
					// Drags are clamped so the offset stays between 0 and the content's right edge
					// minus this view's width.
					if (deltaX < 0) { // to left
						if (scrollPosition > 0) {
							scrollBy(Math.max(-scrollPosition, deltaX), 0);
						}
					} else if (deltaX > 0) { // to right
						int l = getChildAt(getChildCount() - 1).getRight()
								- scrollPosition - getWidth();
						if (l > 0) {
							scrollBy(Math.min(l, deltaX), 0);
						}
					}

				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int xVelocity = (int) velocityTracker.getXVelocity();

				// A fling faster than 600 px/s changes the page. A positive velocity (finger
				// moving right) goes back toward page 0, and a negative one goes forward.
				if (xVelocity > 600 && currentPage > 0) {
					animateToPage(currentPage - 1);

				} else if (xVelocity < -600
						&& currentPage < getChildCount() - 1) {
					animateToPage(currentPage + 1);

				} else {
					int width = getWidth();
					if (width == 0) {
						width = screenWidth;
					}
					// Otherwise the view snaps to the nearest page. Example: offset 600 with width
					// 1080 gives (600+540)/1080 = 1.
					animateToPage((scrollPosition + width / 2) / width);

				}

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}

				disableDrawingCache();
				pendingScroll = 0;

				break;
			default:
				break;
			}
			// Keeps scrollPosition in step with any scrollBy done for this event.
			scrollPosition = getScrollX();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);

	}
}
