/*
 * Draws a horizontal row of dots, one per item. Each dot gets its own copy of the indicator
 * drawable and is sized exactly to that drawable's intrinsic size. The current dot is flagged
 * through setSelected, so a state-list drawable can show it differently. setSelectedIndex indexes
 * the array that setCount builds, so setCount has to run first.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;

public class DMSlidingIndicator extends LinearLayout
{

    private Drawable indicatorDrawable;
    private LayoutInflater inflater;
    private int count;
    private View indicatorViews[];
    private int selectedIndex;
    private int spacing;

    public DMSlidingIndicator(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        indicatorDrawable = new ColorDrawable();
        spacing = 0;
        // Attribute index 0 is the dot drawable and index 1 is the spacing. Without a drawable,
        // the dots use an empty ColorDrawable.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.indicator);
        Drawable drawable = typedarray.getDrawable(0);
        if(drawable != null)
            indicatorDrawable = drawable;
        spacing = (int)typedarray.getDimension(1, 0.0F);
        inflater = LayoutInflater.from(context);
        typedarray.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Rebuilds every child from scratch. The old dots are removed, and a fresh array of i views
     * replaces them.
     */
    public final synchronized void setCount(int i)
    {
        count = i;
        removeAllViews();
        int j = indicatorDrawable.getIntrinsicWidth();
        int k = indicatorDrawable.getIntrinsicHeight();
        indicatorViews = new View[count];
        for(int l = 0; l < count; l++)
        {
            indicatorViews[l] = inflater.inflate(R.layout.img_gallery_indicator, null);
            // Each dot gets a new drawable from the constant state, so the selected state of one
            // dot never shows on the others.
            indicatorViews[l].setBackgroundDrawable(indicatorDrawable.getConstantState().newDrawable());
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.width = j;
            layoutparams.height = k;
            // The margin sits on both sides of each dot, so neighbours are 2 × spacing apart. For
            // example, a spacing of 4 px gives an 8 px gap.
            layoutparams.setMargins(spacing, 0, spacing, 0);
            layoutparams.gravity = 16;
            addView(indicatorViews[l], layoutparams);
        }

    }

    /**
     * Only the view at index i is marked selected. An i outside 0..count-1 leaves all of them
     * unselected.
     */
    public final synchronized void setSelectedIndex(int i)
    {
        selectedIndex = i;
        for(int j = -1 + count; j >= 0; j--)
        {
            View view = indicatorViews[j];
            boolean flag = selectedIndex == j;
            view.setSelected(flag);
        }

    }

    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        int k = getChildCount();
        int l = indicatorDrawable.getIntrinsicWidth();
        int height = indicatorDrawable.getIntrinsicHeight();
        for(int index = 0; index < k; index++)
            getChildAt(index).measure(android.view.View.MeasureSpec.makeMeasureSpec(l, 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(height, 0x40000000));

    }
}
