/*
 * Confirm handler for a checkable list. It copies the adapter's checked items into the caller's
 * list, then reports choice 6 and closes the dialog.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CheckAdapter;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

final class ListSelectClickListener implements View.OnClickListener {
	final CheckAdapter listSource;
	final ArrayList list;
	final PopupDialog dialog;

	ListSelectClickListener(PopupDialog popupDialog, CheckAdapter checkAdapter, ArrayList arrayList) {
		this.dialog = popupDialog;
		listSource = checkAdapter;
		list = arrayList;
	}

	@Override
	public final void onClick(View v) {
		ArrayList checkedItems = listSource.getCheckedItems();
		// A null or empty selection only shows a prompt: the dialog stays open and the caller's
		// list is left as it was.
		if (checkedItems == null || checkedItems.size() <= 0) {
			ToastManager.showToast(dialog.context.getResources().getString(R.string.pls_chk_song_category));
		} else {
			// The list is refilled in place, so its holder already sees the new items when choice
			// 6 arrives.
			list.clear();
			list.addAll(checkedItems);
			dialog.callback.onSelected(6);
			dialog.dismiss();
		}
	}
}
