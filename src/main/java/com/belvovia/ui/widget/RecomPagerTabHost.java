/*
 * Builds a row of equal-width text tabs from an array of titles, with a divider on top and a
 * coloured bar one tab wide along the bottom. The bar slides under the tabs as the pages scroll.
 * setTitles creates every view, so selectTab and scrollToOffset depend on it having run first.
 * Clicks report the tab index, which each TextView carries as its id. Once the bar exists, scroll
 * calls on the host move only the bar, and the tabs stay in place.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;

public class RecomPagerTabHost extends RelativeLayout
    implements android.view.View.OnClickListener
{

    LinearLayout indicatorBar;
    private TabClickListener listener;
    int selectedIndex;
    TextView tabViews[];
    String titles[];

    public RecomPagerTabHost(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // Starting at -1 means the first selection of any index, 0 included, takes effect.
        selectedIndex = -1;
    }

    private void updateSelection(int i)
    {
        // Selecting the index that is already selected does nothing. Otherwise only tab i ends up
        // selected.
        if(selectedIndex != i)
        {
            for(int j = 0; j < tabViews.length; j++)
                if(i == j)
                    tabViews[j].setSelected(true);
                else
                    tabViews[j].setSelected(false);

            selectedIndex = i;
        }
    }

    public final void selectTab(int i)
    {
        updateSelection(i);
    }

    public final void scrollToOffset(int i, float f)
    {
        // Moves the bar to tab i plus the fraction f toward the next tab. The value is negated
        // because scrollTo shifts content opposite to the scroll value. For example, a width of
        // 1080 with 3 titles gives 360 per tab, and i=1, f=0.5 gives scrollTo(-540, 0), which
        // moves the bar 540 px right.
        scrollTo(-(int)((float)(getResources().getDisplayMetrics().widthPixels / titles.length) * ((float)i + f)), 0);
    }

    public final void setListener(TabClickListener tabclicklistener)
    {
        listener = tabclicklistener;
    }

    public final void setTitles(String newTitles[])
    {
        // The length of newTitles is read before the later check, so a null array throws. An empty
        // array clears the old views and adds nothing.
        removeAllViews();
        titles = newTitles;
        tabViews = new TextView[titles.length];
        int i = getContext().getResources().getDimensionPixelSize(R.dimen.pager_tab_text_size1);
        Logger.logDebug("RPT", (new StringBuilder("setTitles textSize:")).append(i).toString());
        ColorStateList colorstatelist = getContext().getResources().getColorStateList(R.drawable.txt_tab_button);
        if(titles != null && titles.length > 0)
        {
            LinearLayout linearlayout = new LinearLayout(getContext());
            linearlayout.setGravity(16);
            linearlayout.setBackgroundColor(Color.parseColor("#f6f5f1"));
            int j = getContext().getResources().getDimensionPixelSize(R.dimen.tabhost_height);
            for(int k = 0; k < titles.length; k++)
            {
                linearlayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView textview = new TextView(getContext());
                // The id is the tab's index, and onClick passes it to the listener.
                textview.setId(k);
                textview.setClickable(true);
                textview.setOnClickListener(this);
                textview.setGravity(17);
                // Unit 0 is raw pixels, which matches the pixel size read from the dimension
                // resource.
                textview.setTextSize(0, i);
                textview.setTextColor(colorstatelist);
                textview.setText(titles[k]);
                // A width of -1 (MATCH_PARENT) with weight 1 gives every tab an equal share of the
                // row's width.
                android.widget.LinearLayout.LayoutParams tabParams = new android.widget.LinearLayout.LayoutParams(-1, j, 1.0F);
                linearlayout.addView(textview, tabParams);
                tabViews[k] = textview;
            }

            // Tab 0 is shown as selected, but selectedIndex is not changed here.
            tabViews[0].setSelected(true);
            android.widget.RelativeLayout.LayoutParams contentParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(linearlayout, contentParams);
            android.widget.RelativeLayout.LayoutParams headerParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            addView(LayoutInflater.from(getContext()).inflate(R.layout.tabhost_top_divider, null), headerParams);
            indicatorBar = new LinearLayout(getContext());
            indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
            getContext().getResources().getDimension(R.dimen.redline_height);
            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor("#f46427"));
            // The bar is one tab wide and 6 px tall. For example, 1080 / 4 titles gives 270 px.
            android.widget.LinearLayout.LayoutParams barParams = new android.widget.LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / titles.length, 6);
            indicatorBar.addView(view, barParams);
            android.widget.RelativeLayout.LayoutParams barContainerParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The bar is added after the tab row and aligned to the bottom, so it is drawn over
            // the bottom edge of the tabs.
            barContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            addView(indicatorBar, barContainerParams);
        }
    }

    public void onClick(View view)
    {
        // The listener gets the clicked view's id before any selection happens here.
        if(listener != null)
            listener.onTabClick(view.getId());
        int i = getChildCount();
        // Then looks for a direct child that is a DMTabButton and is the clicked view, and selects
        // that child's position.
        for(int j = 0; j < i; j++)
        {
            View child = getChildAt(j);
            if(!(child instanceof DMTabButton))
                continue;
            if(view == child)
            {
                updateSelection(j);
                return;
            }
        }

    }

    public void scrollBy(int i, int j)
    {
        // Once setTitles has built the bar, scrolling is redirected to it, so scrollToOffset moves
        // the bar alone.
        if(indicatorBar != null)
            indicatorBar.scrollBy(i, j);
        else
            super.scrollBy(i, j);
    }

    public void scrollTo(int i, int j)
    {
        if(indicatorBar != null)
            indicatorBar.scrollTo(i, j);
        else
            super.scrollTo(i, j);
    }
}
