/*
 * Turns its DMTabButton children into a single-choice tab row. onFinishInflate collects the
 * buttons in layout order, so a tab's index counts DMTabButtons only and not other children.
 * selectTab marks exactly one tab selected, records currentTab and tells the PositionListener.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Row of DMTabButtons declared in the layout. A click selects the clicked tab and reports its
 * index with flag true; setCurrentTab selects a tab and reports it with flag false.
 */
public class DMTabHost extends LinearLayout implements View.OnClickListener {

	private ArrayList tabs = new ArrayList();
	private PositionListener positionListener;
	/**
	 * Starts at -1, so setCurrentTab(0) on a fresh host still selects and reports tab 0.
	 */
	private int currentTab = -1;

	public DMTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DMTabButton) {
				child.setOnClickListener(this);
				tabs.add(child);
			}
		}
	}

	public final void setOnPositionListener(PositionListener listener) {
		positionListener = listener;
	}

	private void selectTab(int index, boolean isFromClick) {
		// Every tab is updated, so the previous one is deselected; an index outside the list
		// deselects all of them.
		for (int i = 0; i < tabs.size(); i++) {
			((View) tabs.get(i)).setSelected(i == index);
		}
		currentTab = index;
		if (positionListener != null) {
			positionListener.onPositionSelected(index, isFromClick);
		}
	}

	/**
	 * Does nothing when the tab is already current.
	 */
	public final void setCurrentTab(int index) {
		if (index != currentTab) {
			selectTab(index, false);
		}
	}

	@Override
	public void onClick(View view) {
		// A click always reports, even on the tab already selected, unlike setCurrentTab.
		selectTab(tabs.indexOf(view), true);
	}
}
