/*
 * Holds one shared PopupWindow and dismisses it only when it is set and showing.
 */
package com.belvovia.util;

import android.widget.PopupWindow;

public final class PopupHelper {

	public static PopupWindow popupWindow = null;

	public static void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
