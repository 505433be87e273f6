/*
 * Turns a flat list click into a group index and a child index for the GroupListView's
 * OnGroupClickListener, and does nothing when none is set.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class GroupListItemClickListener implements AdapterView.OnItemClickListener
{

	GroupListItemClickListener(GroupListView grouplistview)
	{
		super();
		listView = grouplistview;
	}
	final GroupListView listView;
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (listView.clickListener != null) {

			int j = listView.adapter.getGroupPosition(i);
			int k = ((Integer) listView.adapter.headerPositions.get(j))
					.intValue();
			OnGroupClickListener clickListener = listView.clickListener;
			GroupListView groupListView = listView;
			// The child index is the distance past the title row minus one: position 5 under a
			// title at 3 gives 1, and the title itself gives -1.
			clickListener.onItemClick(groupListView, view, j, i - k - 1);

		}
	}
}
