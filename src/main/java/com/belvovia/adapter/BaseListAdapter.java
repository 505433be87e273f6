/*
 * Abstract list adapter base that holds a raw item list and a selected position, and clears the
 * list only when it exists.
 */
package com.belvovia.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {	
	protected List items;
	public int selectedPosition = -1;
		
	public final List getItems() {
	  return items;
	}

	@SuppressWarnings("unchecked")
	public void clearItems() {
    if( items != null )
    	items.clear();
	}
		
}
