/*
 * Item click handler for a menu list. It highlights the tapped row in the MenuAdapter and, when
 * the dialog has a confirm listener, reports the getLength value of the Pair at that position.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.belvovia.adapter.MenuAdapter;
import com.belvovia.model.Pair;

import java.util.List;

final class ItemClickWithListListener implements AdapterView.OnItemClickListener {
	final MenuAdapter adapterSource;
	final List items;
	final PopupDialog dialog;

	ItemClickWithListListener(PopupDialog popupDialog, MenuAdapter menuAdapter, List list) {
		this.dialog = popupDialog;
		adapterSource = menuAdapter;
		items = list;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row is marked selected even when no confirm listener is set.
		adapterSource.setSelectedPosition(position);
		if (dialog.confirmListener != null) {
			// items must hold a Pair at each adapter position; any other element type throws
			// ClassCastException.
			int whichOne = ((Pair) items.get(position)).getLength();
			dialog.confirmListener.onSelected(whichOne);
		}
	}
}
