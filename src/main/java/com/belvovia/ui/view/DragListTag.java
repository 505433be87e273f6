/*
 * Holds an arbitrary tag object together with the DragListView it belongs to.
 */
package com.belvovia.ui.view;

public final class DragListTag
{
    
    
	public DragListTag(DragListView draglistview)
	{
		dragListView = draglistview;
	}

	public Object tag;
	final DragListView dragListView;
}
