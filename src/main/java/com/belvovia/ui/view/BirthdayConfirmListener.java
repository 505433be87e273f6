/*
 * Confirm handler for a month/day picker. It saves the picked birthday under "baby_birthday" and
 * reports choice 6, but leaves the dialog open.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.ui.widget.NumberPicker;

final class BirthdayConfirmListener implements View.OnClickListener {
	final NumberPicker monthPicker;
	final NumberPicker dayPicker;
	final PopupDialog dialog;

	BirthdayConfirmListener(PopupDialog popupDialog, NumberPicker numberPicker, NumberPicker numberPicker2) {
		this.dialog = popupDialog;
		monthPicker = numberPicker;
		dayPicker = numberPicker2;
	}

	@Override
	public final void onClick(View v) {
		int month = monthPicker.getValue();
		int day = dayPicker.getValue();
		// Values are joined without zero padding, so month 3 and day 7 give "3-7", while month 12
		// and day 25 give "12-25".
		String birthday = month + "-" + day;
		Logger.logDebug("aa", "birthday==" + birthday);
		AppConfig.prefs.putString("baby_birthday", birthday);
		dialog.callback.onSelected(6);
	}
}
