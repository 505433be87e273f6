/*
 * Renders one age-grouped shelf of tracks as a titled grid with three cells per row.
 * onFinishInflate must run first: it binds the child views, sizes the "more" arrow, and caches the
 * screen width and margin. onEvent then uses those cached values to compute square cell sizes. It
 * takes a CellItem carrying a Collection, writes the title with an age range, and rebuilds rows of
 * inflated PlaylistContentCell views from the collection's track list. onClick later reads the
 * stored shelf to open the full recommended list with the shelf's name and id.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.model.Collection;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.RecommendTrackListView;
import com.belvovia.ui.view.manager.ViewParam;

import java.util.ArrayList;

import org.json.JSONArray;

public class SortShelfCell extends LinearLayout implements View.OnClickListener,
		CellEventListener {

	Collection shelf;
	private TextView titleView;
	private TextView moreView;
	private ViewGroup container;
	private View topView;
	ArrayList cells = new ArrayList();
	private int imageWidth;
	private int imageHeight;
	int screenWidth;
	int margin;
	private int spacing;

	public SortShelfCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public final void onEvent(Object param, int position) {
		// The cell may be rebound to another shelf, so the previous rows are removed before new
		// ones are built.
		container.removeAllViews();
		JSONArray arr = null;
		String name = "";
		if (param instanceof CellItem) {
			CellItem cell = (CellItem) param;
			shelf = (Collection) cell.data;
			arr = shelf.getTrackList();
			name = shelf.getName();
			topView.setBackgroundColor(Color.parseColor("#f6f5f1"));
		}
		int width = getResources().getDimensionPixelSize(
				R.dimen.four_gap);
		// Three columns share the screen width minus the outer margin on both sides and two inner
		// gaps. For example, 1080 px wide with margin 30 and gap 15 gives (1080 - 60 - 30) / 3 =
		// 330 px per cell, and the height equals the width.
		imageWidth = (screenWidth - margin*2-width*2)/3;
		imageHeight = imageWidth;
		// A to-age of 0 means the range is open-ended: from 3 and to 0 shows "(3岁以上)", while from
		// 3 and to 6 shows "(3-6岁)".
		String age = shelf.getToAge() == 0 ? "岁以上" : "-" + shelf.getToAge() + "岁";
		age = "(" + shelf.getFromAge() + age + ")";
		titleView.setText(name + age);
		int c = arr.length();
		int d = arr.length();
		PlaylistContentCell view = null;
		LinearLayout row = null;
		// 每行放三个格子
		for (int i = 0; i < arr.length(); i++) {
			TreeNode o = new TreeNode(arr.optJSONObject(i));
			// Every third index starts a new horizontal row; only the row's first cell gets the
			// outer margin as left spacing, and the others get the inner gap.
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				view = (PlaylistContentCell) LayoutInflater.from(getContext())
						.inflate(R.layout.alubm_grid_cell, null);
				row.addView(view);
				view.setItemSize(imageWidth, imageHeight);
				view.setLeftSpacing(margin);
				view.onEvent(o, position);
			} else {
				view = (PlaylistContentCell) LayoutInflater.from(getContext())
						.inflate(R.layout.alubm_grid_cell, null);
				row.addView(view);
				view.setItemSize(imageWidth, imageHeight);
				view.setLeftSpacing(width);
				view.onEvent(o, position);
			}
			// A row is attached once it holds three cells or the last track is reached, so 7
			// tracks give rows of 3, 3 and 1.
			if ((i + 1) % 3 == 0 || i + 1 == arr.length()) {
				container.addView(row);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.morelayout: {
			// Assumes the hosting context is a DMBaseActivity, and needs onEvent to have set shelf
			// before any click.
			DMBaseActivity activity = (DMBaseActivity) getContext();
			ViewParam viewParam = new ViewParam();
			viewParam.title = shelf.getName();
			viewParam.extraData = String.valueOf(shelf.getId());
			activity.showView(RecommendTrackListView.class, viewParam);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topView = findViewById(R.id.topview);
		titleView = (TextView) findViewById(R.id.title);
		container = (ViewGroup) findViewById(R.id.container);
		moreView = (TextView) findViewById(R.id.morelayout);
		// The arrow gets explicit square bounds of the sixteen_gap size because
		// setCompoundDrawables draws the drawable with the bounds exactly as set.
		Drawable drawable = getContext().getResources().getDrawable(
				R.drawable.sorting_sort_more);
		int size = getContext().getResources().getDimensionPixelSize(
				R.dimen.sixteen_gap);
		drawable.setBounds(0, 0, size, size);
		moreView.setCompoundDrawables(null, null, drawable, null);
		moreView.setCompoundDrawablePadding(15);
		moreView.setOnClickListener(this);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		margin = getResources().getDimensionPixelSize(R.dimen.zeor_gap);
		spacing = getResources().getDimensionPixelSize(R.dimen.three_gap);
		Logger.logDebug("SP", "imageWidth:" + imageWidth + ",imageHeight:"
				+ imageHeight);
	}
}
