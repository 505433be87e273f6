/*
 * Dialog callback that, when the choice is 3, deletes the user at the stored list position and
 * closes the dialog; any other choice does nothing.
 */
package com.belvovia.ui.view;

import com.valbelor.MainActivity;

final class ConfirmDeleteCallback implements SelectionCallback {
	final AuthHandler handler;
	final int position;
	
	ConfirmDeleteCallback(AuthHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onSelected(int which) {
		if (which == 3) {
            this.handler.owner.deleteUser(this.position);
            MainActivity.closeDialog();
		}
	}
}
