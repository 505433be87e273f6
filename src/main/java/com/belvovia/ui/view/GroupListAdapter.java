/*
 * Flattens a GroupListProvider into one list. Each group with children becomes a title row
 * followed by its child rows, and groups with no children are left out. rebuild records where each
 * title row and each group's last row fall, and the other methods use those positions to map a
 * flat index back to a group and a child. Data changes take effect only through
 * notifyDataSetChanged, which rebuilds first.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class GroupListAdapter extends BaseAdapter
{
    
    
	public GroupListAdapter(GroupListProvider provider) {
        this.provider = provider;
        items = new ArrayList();
        headerPositions = new ArrayList();
		groupEnds = new ArrayList();
        rebuild();
    }

    /**
     * Example: child counts 2, 0, 3 give the items title, child, child, title, child, child,
     * child, with headerPositions [0, 3] and groupEnds [2, 6].
     */
    private void rebuild()
    {
        items.clear();
        headerPositions.clear();
		groupEnds.clear();
        int i = provider.getGroupCount();
        int j = 0;
		while (j < i) {
            int k = provider.getChildCount(j);
			if (k > 0) {
                headerPositions.add(Integer.valueOf(items.size()));
				items.add(provider.getGroupTitle(j));
										
                int l = 0;
				while (l < k) {
                    items.add(provider.getChild(j, l));
                    l++;
                }
                groupEnds.add(Integer.valueOf(-1 + items.size()));
            }
            j++;
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final int getItemViewType(int i)
	{
        // Type 0 marks titles and type 1 children, matching getViewTypeCount of 2, so a recycled
        // view is handed back only to the same kind of row.
        int j;
		if (isHeader(i))
			j = 0;
		else
			j = 1;
        return j;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        int j = getGroupPosition(i);
        View obj;
        if(isHeader(i))
        {
            if(view != null)
                return provider.getGroupHeaderView(j, view, viewgroup);
             obj = provider.getGroupHeaderView(j, null, viewgroup);
            return obj;
        } else
        {
            // Child index inside the group: with headerPositions [0, 3], position 5 gives 5 - 3 -
            // 1 = 1.
            int k = i - ((Integer)headerPositions.get(j)).intValue() - 1;
            obj = provider.getChildView(j, k, view, viewgroup);
        }
        return obj;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    public final boolean isHeader(int i)
    {
        int j = headerPositions.size();
        boolean k = false;
        // A linear scan over all title positions on each call.
        for(int l = 0; l < j; l++)
            if(((Integer)headerPositions.get(l)).intValue() == i)
              k = true;
        return k;
    }

	public final boolean isGroupEnd(int i) {
		int j = groupEnds.size();
		boolean k = false;
		for (int l = 0; l < j; l++)
			if (((Integer) groupEnds.get(l)).intValue() == i)
				k = true;
		return k;
	}

    @Override
    public final void notifyDataSetChanged()
    {
        // Rebuilding before the superclass notifies observers makes getCount and getItem reflect
        // the provider's new data when the list redraws.
        rebuild();
        super.notifyDataSetChanged();
    }

    /**
     * Returns the index of the last title at or before i, counting only groups with children. With
     * headerPositions [0, 3], i = 2 gives 0 and i = 4 gives 1. With no titles, or with i below the
     * first title, it gives -1.
     */
    public final int getGroupPosition(int i)
    {
        int j = headerPositions.size();
		for (int k = 0; k < j; k++)
			if (i < ((Integer) headerPositions.get(k)).intValue())
				return k - 1;
        return j - 1;
    }

    private GroupListProvider provider;
	private ArrayList groupEnds;
    private ArrayList items;
    /**
     * Package-visible so GroupListItemClickListener can compute child offsets.
     */
    ArrayList headerPositions;
}
