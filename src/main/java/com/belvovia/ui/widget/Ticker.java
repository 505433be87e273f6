/*
 * A banner carousel built from a DMGallery and a DMSlidingIndicator. onFinishInflate finds both
 * children and derives the item width from the screen width. onEvent then receives the banner
 * list, creates or refreshes the gallery adapter, builds one dot per item and jumps to a large
 * position aligned to the first item. Gallery positions are reduced modulo the item count to
 * choose the dot. Clicks go to the callback, and view type 0 then opens the banner's link.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.GalleryAdapter;
import com.belvovia.bbting.R;
import com.belvovia.config.AppHelper;
import com.belvovia.log.Logger;
import com.belvovia.model.Banner;
import com.belvovia.ui.cell.CellEventListener;

import java.util.ArrayList;

public class Ticker extends RelativeLayout
    implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemSelectedListener, CellEventListener
{

    private GalleryAdapter adapter;
    private GalleryCallback callback;
    ArrayList items;
    private DMGallery gallery;
    private View indicatorBar;
    private DMSlidingIndicator indicator;
    private int itemWidth;
    private LayoutInflater inflater;

    public Ticker(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        inflater = LayoutInflater.from(context);
    }

    public final void setCallback(GalleryCallback gallerycallback)
    {
        callback = gallerycallback;
        // The callback reaches the gallery only if onFinishInflate has already found it.
        if(gallery != null)
            gallery.setCallback(callback);
    }

    @Override
    public final void onEvent(Object obj, int i)
    {
        // Only ArrayList payloads are used, and the int argument is ignored. An empty list leaves
        // the gallery and the dots as they were.
        if(obj instanceof ArrayList)
        {
            items = (ArrayList)obj;
            if(items != null && items.size() != 0)
            {
                // The first list creates the adapter. Later lists reuse it and only swap its
                // items.
                if(gallery.getAdapter() == null)
                {
                    adapter = new GalleryAdapter(items, getContext(), itemWidth);
                    gallery.setAdapter(adapter);
                } else
                {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
                indicator.setCount(items.size());
                // Start near the middle of the range, aligned to the first item
                int j;
                // This finds the first position at or above 0x3fffffff that divides evenly by the
                // count. With 3 items, 1073741823 is already a multiple, so j stays there. With 2
                // items it is odd, so j becomes 1073741824.
                for(j = 0x3fffffff; j % items.size() != 0; j++);
                // The jump happens without animation, and the dot is set to j % size, which is 0.
                gallery.setSelection(j, false);
                indicator.setSelectedIndex(j % items.size());
            }
        }
    }

    /**
     * The view always reports that it has no focusable descendants, whatever its children are.
     */
    public boolean hasFocusable()
    {
        return false;
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        gallery = (DMGallery)findViewById(R.id.gallery);
        indicatorBar = findViewById(R.id.layout);
        indicator = (DMSlidingIndicator)findViewById(R.id.gallery_indicator);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        int i = getResources().getDisplayMetrics().widthPixels;
        // The fraction resource is resolved with the screen width as both bases. For example, 80%
        // of 1080 px gives an item width of 864.
        itemWidth = (int)getResources().getFraction(R.fraction.ticker_ratio, i, i);
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Adapter items must be CellItem objects with a Banner as data. The callback gets the raw
        // gallery position before the link is handled.
        CellItem cellevent = (CellItem)adapterview.getAdapter().getItem(i);
        if(callback != null)
            callback.onPositionClicked(i);
        Logger.logDebug("Ticker", "onItemClick:");
        Banner banner = (Banner)cellevent.data;
        // Only view type 0 opens the banner link, using its open type. Other types stop after the
        // callback and the log line.
        switch(cellevent.viewType)
        {
        default:
            break;

        case 0:
            String s = banner.link;
            AppHelper.handleUri(getContext(), s, banner.openType);
            break;
        }
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // Reaching position 0 jumps back to the aligned position near 2^30. Items must already be
        // set, because the modulo divides by their count.
        if(i == 0)
        {
            int j;
            for(j = 0x3fffffff; j % items.size() != 0; j++);
            gallery.setSelection(j);
        }
        // For example, with 2 items, position 1073741825 selects dot 1.
        indicator.setSelectedIndex(i % items.size());
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }

    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
        // Below API level 8, the indicator bar is placed by hand along the bottom: from the
        // measured height minus its own height down to the measured height, spanning the given
        // left and right.
        if(Build.VERSION.SDK_INT < 8)
            indicatorBar.layout(i, -indicatorBar.getMeasuredHeight() + getMeasuredHeight(), k, getMeasuredHeight());
    }
}
