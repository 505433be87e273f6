/*
 * Shows full-size images one at a time and lets a downward drag slide the shown image out while
 * its successor slides in from above. onTouchEvent stops any timed flipping on press, offsets the
 * current and next ImageView with scrollTo as the finger moves, and on release either snaps both
 * back or hands the slide to FlipScrollTask with the flipping flag set. finishFlip clears that
 * flag and restarts timed flipping if it ran before the press. setDisplayedChild keeps the
 * provider's MarkView on the shown index.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.belvovia.volley.cache.ImageRequestQueue;

/**
 * ViewFlipper of full-size images. Besides the timed flipping, a downward drag slides the current
 * image out and the next one in; FlipScrollTask finishes the slide on release. The MarkView of the provider follows the shown image.
 */
public class ImageBrowsingViewFlipper extends ViewFlipper {

	ImageView currentImage;
	ImageView nextImage;
	ImageView previousImage;
	/**
	 * Steps from the shown image to the one a finished drag shows; a drag always shows the next.
	 */
	int flipDirection = 1;
	int flipperHeight;
	int scrollHeight;
	float touchDownY;
	float touchMoveY;
	MarkViewProvider markViewProvider;
	private boolean flipping;
	private boolean wasFlipping;

	public ImageBrowsingViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(new FlipperHeightListener(this));
	}

	public final void setMarkViewProvider(MarkViewProvider provider) {
		markViewProvider = provider;
	}

	private ImageView addImage(int resId) {
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(resId);
		addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return image;
	}

	public final void setLocalImages(int[] resIds) {
		removeAllViews();
		for (int i = 0; i < resIds.length; i++) {
			addImage(resIds[i]);
		}
	}

	/**
	 * One image per url, each showing the local image of the same index (or the first) until its
	 * url has loaded.
	 */
	public final void setImageUrls(ImageRequestQueue loader, String[] urls, int[] defaultIds) {
		removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			// defaultIds may be shorter than urls: with 2 ids and 3 urls the third image falls
			// back to defaultIds[0]. It must hold at least one id.
			int defaultId = defaultIds[i < defaultIds.length ? i : 0];
			ImageView image = addImage(defaultId);
			// The listener shows defaultId both while loading and on error, so a url that fails
			// leaves the local image in place.
			loader.get(urls[i], ImageLoader.getImageListener(image, defaultId, defaultId));
		}
	}

	final ImageView getNextView(int index) {
		// Wraps around: with 4 children the one after index 3 is 0.
		return (ImageView) getChildAt((index + 1) % getChildCount());
	}

	final ImageView getPreviousView(int index) {
		// Adding the child count before the modulo keeps it non-negative: index 0 of 4 gives 3.
		return (ImageView) getChildAt((index - 1 + getChildCount()) % getChildCount());
	}

	final int getTargetChild(int direction) {
		// Wraps both ways: direction -1 from child 0 of 3 gives 2.
		return (getDisplayedChild() + direction + getChildCount()) % getChildCount();
	}

	/**
	 * Pace of the FlipScrollTask steps.
	 */
	static void waitStep() {
		try {
			// An interrupt only ends this pause early and is swallowed.
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	}

	final void finishFlip() {
		flipping = false;
		// wasFlipping was taken on the press before stopFlipping, so timed flipping resumes only
		// if it was running before the touch.
		if (wasFlipping) {
			startFlipping();
		}
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		// Skips the indicator update when there is no provider, no MarkView, or no image.
		if (markViewProvider != null && markViewProvider.getMarkView() != null && getChildCount() > 0) {
			markViewProvider.getMarkView().selectIndex(getDisplayedChild());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With fewer than two images there is nothing to slide to; while a slide is finishing,
		// moves and releases are swallowed, and a new press is swallowed just below.
		if (getChildCount() < 2 || (flipping && event.getAction() != MotionEvent.ACTION_DOWN)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (flipping) {
				return true;
			}
			touchDownY = event.getY();
			touchMoveY = touchDownY;
			wasFlipping = isFlipping();
			stopFlipping();
			currentImage = (ImageView) getCurrentView();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMoveY = event.getY();
			// Only a downward drag flips: the current image slides down and the next one follows
			// from above, as FlipScrollTask finishes it.
			int distance = Math.max(0, (int) (touchMoveY - touchDownY));
			scrollHeight = flipperHeight;
			int index = getDisplayedChild();
			nextImage = getNextView(index);
			previousImage = getPreviousView(index);
			nextImage.setVisibility(View.VISIBLE);
			// A negative scroll moves content down: with flipperHeight 800 and a 200 px drag the
			// current image sits 200 px lower and the next is scrolled by 600, so its bottom 200
			// px show at the top.
			currentImage.scrollTo(0, -distance);
			nextImage.scrollTo(0, scrollHeight - distance);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMoveY = event.getY();
			// Integer tenth of the height: with 800 px any drag under 80 px snaps back.
			if (touchMoveY - touchDownY < flipperHeight / 10) {
				// A short drag snaps back.
				currentImage.scrollTo(0, 0);
				// nextImage is still null if no move came between press and release.
				if (nextImage != null && nextImage != currentImage) {
					nextImage.scrollTo(0, 0);
					nextImage.setVisibility(View.GONE);
				}
				finishFlip();
			} else {
				flipping = true;
				scrollHeight = flipperHeight;
				// The step is a twentieth of the height plus one, so it is never zero; 800 px
				// gives 41 px per step.
				new FlipScrollTask(this).execute(new Integer[] { Integer.valueOf(flipperHeight / 20 + 1) });
			}
			break;
		}
		return true;
	}
}
