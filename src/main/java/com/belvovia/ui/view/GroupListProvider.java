/*
 * Supplies grouped data and row views to GroupListAdapter. The adapter reads the counts, titles
 * and children when it rebuilds, and asks for header and child views while the list draws.
 * Subclasses keep a reference to the owning GroupListView.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class GroupListProvider
{

	public GroupListProvider(GroupListView grouplistview)
	{
		super();
		listView = grouplistview;
	}
	protected final GroupListView listView;
	
    public abstract int getGroupCount();

    public abstract int getChildCount(int i);

	public abstract Object getChild(int i, int j);

	public abstract View getChildView(int i, int j, View view, ViewGroup viewgroup);

	public abstract View getGroupHeaderView(int i, View view, ViewGroup viewgroup);

	public abstract void setGroupTitle(View view, String s);

	public abstract String getGroupTitle(int i);
}
