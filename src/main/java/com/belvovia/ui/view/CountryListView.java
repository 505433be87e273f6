/*
 * Shows countries in a grouped list by placing a GroupListView inside this layout and filling it
 * from a CountryListAdapter. Callers register a click listener and then look up a clicked row
 * through getCountry.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.smssdk.framework.utils.R;

public class CountryListView extends RelativeLayout
{


	private GroupListView groupList;
	private CountryListAdapter adapter;

	public CountryListView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public CountryListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	private void init(Context paramContext)
	{
		groupList = new GroupListView(paramContext);
		groupList.setThinDivider();
		groupList.setDivider(paramContext.getResources().getDrawable(com.belvovia.bbting.R.drawable.smssdk_cl_divider));
		adapter = new CountryListAdapter(groupList);
		groupList.setDataSource(adapter);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Nine dip is converted to pixels and used as equal left and right margins, with no top or
		// bottom margin.
		int i = R.dipToPx(paramContext, 9);
		localLayoutParams.setMargins(i, 0, i, 0);
		addView(groupList, localLayoutParams);
	}

	public final void setOnItemClickListener(OnGroupClickListener listener)
	{
		// GroupListView has no setter for this, so the listener is written straight into its
		// package-visible field.
		groupList.clickListener = listener;
	}

	/**
	 * The { name, dialling code } row of the country at position in group.
	 */
	public final String[] getCountry(int group, int position)
	{
		// The cast holds only while the adapter's children are String arrays.
		return (String[]) adapter.getChild(group, position);
	}
}
