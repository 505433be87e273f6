/*
 * The base view for a shelf chunk. Subclasses supply the layout, and the two final methods let the
 * shelf cells adjust the cover size and the chunk spacing from outside.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;

/**
 * One chunk of a shelf row: a cover (id icon) and its texts. The shelf cells size the cover and
 * space the chunks after adding them to a horizontal LinearLayout row.
 */
public abstract class BaseShelfChunkCell extends LinearLayout {

	public BaseShelfChunkCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs onFinishInflate to have run; requestLayout makes the new size take effect.
	 */
	public final void setItemSize(int width, int height) {
		View cover = findViewById(R.id.icon);
		// The existing params object is changed in place; requestLayout below makes the change
		// apply.
		cover.getLayoutParams().width = width;
		cover.getLayoutParams().height = height;
		cover.requestLayout();
	}

	/**
	 * Only valid once the chunk has been added to its LinearLayout row.
	 */
	public final void setLeftSpacing(int spacing) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		params.leftMargin = spacing;
		// setLayoutParams is given the same object back so the parent row lays the chunk out again
		// with the new margin.
		setLayoutParams(params);
	}
}
