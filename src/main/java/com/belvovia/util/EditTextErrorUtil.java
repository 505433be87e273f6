/*
 * Shows a message as an EditText's error with the whole text spanned in black, requesting focus
 * first so the error shows on that field; a null message does nothing.
 */
package com.belvovia.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

public final class EditTextErrorUtil {

	public static void showEditError(String input, EditText editText) {
		if (input != null) {
			final ForegroundColorSpan fcs = new ForegroundColorSpan(
					Color.BLACK);
			final SpannableStringBuilder ssb = new SpannableStringBuilder(
					input);
			ssb.setSpan(fcs, 0, input.length(), 0);
			editText.requestFocus();
			editText.setError(ssb);
		}
	}
}
