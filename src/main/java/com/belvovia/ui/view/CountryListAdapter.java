/*
 * Shows the country list from SMSSDK as letter groups in a GroupListView. The constructor copies
 * the grouped map once into two lists that share one index per group: the titles, and each group's
 * list of country items. The header and child view methods look up these lists by group index and
 * child index. They build a plain LinearLayout with a TextView only when no reused view is passed
 * in. Each country item is a String array whose first element is the text shown in the row.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import cn.smssdk.framework.utils.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public final class CountryListAdapter extends GroupListProvider {
    /**
     * Entry i holds the list of String arrays for the group titled by groupTitles entry i.
     */
    private ArrayList countryItems;
    /**
     * Map from a group's initial to its list of countries; only the constructor reads it.
     */
    private HashMap groupedCountries;
    private ArrayList groupTitles;

    public CountryListAdapter(GroupListView grouplistview) {
        super(grouplistview);
        groupedCountries = SMSSDK.getGroupedCountryList();
        // One group per initial, in letter order.
        groupTitles = new ArrayList();
        countryItems = new ArrayList();
        // Both lists get their entries in the same pass, so their indexes stay aligned. For keys
        // C, A, B the titles become A, B, C, and countryItems entry 0 holds the list stored under
        // A.
        for (Object initial : new TreeSet(groupedCountries.keySet())) {
            groupTitles.add(String.valueOf(initial));
            countryItems.add(groupedCountries.get(initial));
        }
    }

    /**
     * Returns null only when there are no groups; otherwise i and j must be valid indexes, or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    private String[] getCountryItem(int i, int j) {
        String as[];
        if (countryItems.size() != 0)
            as = (String[])((ArrayList)countryItems.get(i)).get(j);
        else
            as = null;
        return as;
    }

    public final Object getChild(int i, int j) {
        return getCountryItem(i, j);
    }

    /**
     * A group whose stored list is null counts as having zero children.
     */
    public final int getChildCount(int i) {
        int j;
        if (countryItems == null) {
            j = 0;
        } else {
            ArrayList arraylist = (ArrayList)countryItems.get(i);
            if (arraylist == null)
                j = 0;
            else
                j = arraylist.size();
        }
        return j;
    }

    /**
     * The casts below assume a reused view was built by this method, so its first child is the
     * TextView. New rows have a white background, 16sp text (unit 2 is scaled pixels) and 16dp of
     * top and bottom padding.
     */
    public final View getChildView(int i, int j, View view, ViewGroup viewgroup) {
        if (view == null) {
            LinearLayout linearlayout1 = new LinearLayout(viewgroup.getContext());
            linearlayout1.setBackgroundColor(-1);
            TextView textview = new TextView(viewgroup.getContext());
            textview.setTextColor(viewgroup.getContext().getResources().getColor(com.belvovia.bbting.R.color.smssdk_lv_tv_color));
            textview.setTextSize(2, 16F);
            int k = R.dipToPx(viewgroup.getContext(), 16);
            textview.setPadding(0, k, 0, k);
            linearlayout1.addView(textview, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            view = linearlayout1;
        }
        String as[] = getCountryItem(i, j);
        // When the item is null, a reused row keeps the text it already had.
        if (as != null)
            ((TextView)((LinearLayout)view).getChildAt(0)).setText(as[0]);
        return view;
    }

    public final int getGroupCount() {
        int i;
        if (groupTitles == null)
            i = 0;
        else
            i = groupTitles.size();
        return i;
    }

    /**
     * Builds a header as a vertical layout: an 11dp title (unit 1 is dp) with 6dp of padding, then
     * a divider below it.
     */
    public final View getGroupHeaderView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            LinearLayout linearlayout1 = new LinearLayout(viewgroup.getContext());
            linearlayout1.setOrientation(LinearLayout.VERTICAL);
            linearlayout1.setBackgroundColor(-1);
            TextView textview = new TextView(viewgroup.getContext());
            textview.setTextSize(1, 11F);
            textview.setTextColor(viewgroup.getContext().getResources().getColor(com.belvovia.bbting.R.color.smssdk_lv_title_color));
            int k = R.dipToPx(viewgroup.getContext(), 6);
            textview.setPadding(0, k, 0, k);
            textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            linearlayout1.addView(textview);
            View view1 = new View(viewgroup.getContext());
            view1.setBackgroundColor(-1842205);
            // Width -1 is MATCH_PARENT, so the divider spans the row at one pixel high.
            linearlayout1.addView(view1, new android.widget.LinearLayout.LayoutParams(-1, 1));
            view = linearlayout1;
        }
        ((TextView)((LinearLayout)view).getChildAt(0)).setText(getGroupTitle(i));
        return view;
    }

    public final String getGroupTitle(int i) {
        String s;
        // Returns null when there are no groups, so callers must handle a null title.
        if (groupTitles.size() != 0)
            s = ((String)groupTitles.get(i)).toString();
        else
            s = null;
        return s;
    }

    /**
     * Expects a header view from getGroupHeaderView, whose first child is the title TextView.
     */
    public final void setGroupTitle(View view, String s) {
        ((TextView)((LinearLayout)view).getChildAt(0)).setText(s);
    }

}
