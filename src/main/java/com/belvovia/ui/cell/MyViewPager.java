/*
 * A ViewPager that can be stopped for good from reacting to touch. After lockTouch, both touch
 * hooks return false, so the pager neither intercepts nor consumes gestures. Paging by
 * setCurrentItem still works, and every scrollTo call is logged with its coordinates.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belvovia.log.Logger;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Only lockTouch changes this, and nothing in this class clears it again.
	 */
	private boolean scrollLocked = false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(scrollLocked){
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(scrollLocked){
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public final void lockTouch() {
		scrollLocked = true;
	}

	@Override
	public void scrollTo(int x, int y) {
		Logger.logDebug("CD", "scrollTo---x=" + x + "--y=" + y);
		super.scrollTo(x, y);
	}
}
