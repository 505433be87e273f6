/*
 * Item click handler that reports the getLength value of the tapped Pair to the dialog's confirm
 * listener, if one is set. No row highlight is changed.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.belvovia.model.Pair;

import java.util.List;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
	final List items;
	final PopupDialog dialog;

	ItemSelectListener(PopupDialog popupDialog, List list) {
		this.dialog = popupDialog;
		items = list;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (dialog.confirmListener != null) {
			// The position indexes items directly, so the list must match the adapter rows one to
			// one.
			int whichOne = ((Pair) items.get(position)).getLength();
			dialog.confirmListener.onSelected(whichOne);
		}
	}
}
