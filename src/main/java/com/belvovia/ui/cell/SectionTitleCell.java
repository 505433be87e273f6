/*
 * A text cell that receives its row data through onEvent, unwrapping a CellItem first, and sets
 * its text only for the two types it knows.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvovia.adapter.CellItem;
import com.belvovia.model.Category;

/**
 * A text row of the cell lists: a section's title (a String, or a Category's name), the "more" row
 * and the blank row under lists, which keep their own text for any other data.
 */
public class SectionTitleCell extends TextView implements CellEventListener {

	public SectionTitleCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onEvent(Object data, int position) {
		// A CellItem contributes its payload; any other object is treated as the payload itself.
		Object value = data instanceof CellItem ? ((CellItem) data).data : data;
		// Anything other than a Category or a String, null included, leaves the text unchanged.
		if (value instanceof Category) {
			setText(((Category) value).name);
		} else if (value instanceof String) {
			setText((String) value);
		}
	}
}
