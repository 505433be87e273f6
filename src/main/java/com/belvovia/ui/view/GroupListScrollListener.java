/*
 * Tracks the first visible row of a GroupListView as it scrolls, refreshes the list's header view
 * when one exists, and passes scroll callbacks on to the list's own scroll listener if one is set.
 */
package com.belvovia.ui.view;

import android.widget.AbsListView;

final class GroupListScrollListener implements AbsListView.OnScrollListener
{
    
	GroupListScrollListener(GroupListView grouplistview)
	{
		
	
		listView = grouplistview;
		
	}
	
    final  GroupListView listView;

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k)
	{
        // position is stored before updateHeader, so the header reflects the row now at the top.
        listView.position = i;

		if(listView.headerView != null)
		{
			listView.updateHeader();
		}
        if(listView.scrollListener != null)
        {
			listView.scrollListener.onScroll(abslistview, i, j, k);
        }
    }

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i)
	{
        if(listView.scrollListener != null)
        {
			listView.scrollListener.onScrollStateChanged(abslistview, i);
        }
    }
}
