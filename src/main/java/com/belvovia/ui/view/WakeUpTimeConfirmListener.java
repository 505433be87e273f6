/*
 * Confirm handler for an hour/minute picker. It saves the picked time under "wake_up_time" and
 * reports choice 6, but leaves the dialog open.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.ui.widget.NumberPicker;

final class WakeUpTimeConfirmListener implements View.OnClickListener {
	final NumberPicker hourPicker;
	final NumberPicker minutePicker;
	final PopupDialog dialog;

	WakeUpTimeConfirmListener(PopupDialog popupDialog, NumberPicker numberPicker, NumberPicker numberPicker2) {
		this.dialog = popupDialog;
		hourPicker = numberPicker;
		minutePicker = numberPicker2;
	}

	@Override
	public final void onClick(View v) {
		int hour = hourPicker.getValue();
		int minute = minutePicker.getValue();
		// Each part below 10 gets a leading zero: hour 7 and minute 5 give "07:05", while 12 and
		// 30 give "12:30". Negative values would get no padding.
		String wakeUpTime = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
		Logger.logDebug("aa", "time==" + wakeUpTime);
		AppConfig.prefs.putString("wake_up_time", wakeUpTime);
		// The time is saved before choice 6 is reported, so the callback can read it back from
		// prefs.
		dialog.callback.onSelected(6);
	}
}
