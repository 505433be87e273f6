/*
 * A footer view whose only behaviour is to make itself and all its direct children visible again.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Load-more footer of a pull-to-refresh list: a progress indicator and its label.
 */
public class FooterCell extends LinearLayout {

	public FooterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the footer with every child, so a footer hidden after the last page shows again.
	 */
	public final void showLoading() {
		setVisibility(View.VISIBLE);
		// Only direct children are reset; deeper views keep their own visibility.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
	}
}
