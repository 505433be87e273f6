package com.belvovia.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that keeps horizontal drags from the parent until the rules below release them.
 */
public class DMViewPager extends ViewPager
{

    private boolean enabled;
    private float lastTouchX;
    String marker;
    private boolean touchDragging;

    public DMViewPager(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        touchDragging = false;
        marker = "@";
        enabled = false;
    }

    public final void setAdapter(PagerAdapter value)
    {
        super.setAdapter(value);
    }

    /**
     * Lays out up to three pages on each side of the shown one, which for the main tabs and the
     * player pages means every page, created at once.
     */
    public final void setup()
    {
        setOffscreenPageLimit(3);
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        boolean flag;
        // Without a parent there is nothing to hand the gesture to.
        if(getParent() == null)
        {
            flag = super.dispatchTouchEvent(motionevent);
        } else
        {
            // Without an adapter or pages, the parent may intercept freely.
            if(getAdapter() == null || getAdapter().getCount() <= 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(motionevent);
            }
            float f = motionevent.getX();
            switch(motionevent.getAction())
            {
            default:
                break;

            // On press, the parent is barred from intercepting, and the x position is recorded.
            // Later moves are measured from this press point, not from the previous move.
            case 0:
                getParent().requestDisallowInterceptTouchEvent(true);
                touchDragging = true;
                lastTouchX = f;
                break;

            case 2:
                // Let the parent scroll once the first or last page is dragged past its edge
                if(touchDragging)
                {
                    // More than 5 px rightward on the first page, or leftward on the last page,
                    // releases the gesture once per press.
                    if(f - lastTouchX > 5F && getCurrentItem() == 0)
                    {
                        touchDragging = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if(f - lastTouchX < -5F && getCurrentItem() == -1 + getAdapter().getCount())
                    {
                        touchDragging = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;

            case 1:
            case 3:
                // Release or cancel always lets the parent intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            try
            {
                flag = super.dispatchTouchEvent(motionevent);
            }
            catch(Exception exception)
            {
                // A failure in ViewPager is printed and the event treated as consumed.
                exception.printStackTrace();
                return true;
            }
        }
        return flag;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        return super.onInterceptTouchEvent(motionevent);
    }
}
