/*
 * Provides a list with a pinned group header. A ListView fills the layout, and setDataSource wraps
 * the provider in a GroupListAdapter and overlays a copy of the current group's header row at the
 * top. updateHeader then sets that overlay's title and slides it upward as the next group's header
 * arrives. setDataSource must run first, because it creates headerView and measures headerHeight.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class GroupListView extends RelativeLayout {
	OnGroupClickListener clickListener;
	GroupListAdapter adapter;
	AbsListView.OnScrollListener scrollListener;
	private ListView listView;
	private GroupListProvider groupSource;
	View headerView;
	/**
	 * Adapter index that updateHeader and setDataSource read; it is never changed in this file and
	 * starts at 0.
	 */
	int position;
	/**
	 * Natural pixel height of the overlay header, measured once in setDataSource.
	 */
	private int headerHeight;

	public GroupListView(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public GroupListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public GroupListView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	private void init(Context paramContext) {
		listView = new ListView(paramContext);
		// A transparent cache hint and an empty selector drawable keep rows from showing a colour
		// while scrolling or when pressed.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable());
		listView.setVerticalScrollBarEnabled(false);
		listView
				.setOnScrollListener(new GroupListScrollListener(this));
		listView.setOnItemClickListener(
				new GroupListItemClickListener(this));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(localLayoutParams);
		addView(listView);
	}

	/**
	 * Needs headerView set.
	 */
	final void updateHeader() {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) headerView
				.getLayoutParams();
		String str;
		int i;
		// Only at the end of a group can the next header push the overlay, so only there is the
		// margin adjusted.
		if (adapter.isGroupEnd(position)) {
			i = adapter.getGroupPosition(position);
			str = groupSource.getGroupTitle(i);
			groupSource.setGroupTitle(headerView, str);
			// Push the pinned header up while the next group's header scrolls into it
			View nextRow = listView.getChildAt(1);
			// The second child's top tells how far the next row has scrolled. With headerHeight 40
			// and top 25, the margin becomes -15, lifting the overlay by 15 px. A missing child
			// counts as 40, which gives no shift.
			i = nextRow == null ? headerHeight : nextRow.getTop();
			if (i < headerHeight) {
				localLayoutParams.setMargins(0, i - headerHeight, 0, 0);
				headerView.setLayoutParams(localLayoutParams);
				return;
			}
		}
		// Every other case resets the overlay to the top edge.
		localLayoutParams.topMargin = 0;
		headerView.setLayoutParams(localLayoutParams);
		if (adapter.isHeader(position)) {
			i = adapter.getGroupPosition(position);
			str = groupSource.getGroupTitle(i);
			groupSource.setGroupTitle(headerView, str);
		}

	}

	public final void setThinDivider() {
		listView.setDividerHeight(1);
	}

	public final void setDivider(Drawable paramDrawable) {
		listView.setDivider(paramDrawable);
	}

	public final void setDataSource(GroupListProvider provider) {
		groupSource = provider;
		adapter = new GroupListAdapter(provider);
		listView.setAdapter(adapter);
		// The previous overlay is removed so that a repeated call never stacks two headers.
		if (headerView != null)
			removeView(headerView);
		// An empty adapter adds no header and skips updateHeader.
		if (adapter.getCount() == 0) {
			return;

		}
		// Maps the position to its group, then to that group's header row through headerPositions.
		int num = adapter.getGroupPosition(position);
		num = ((Integer) adapter.headerPositions.get(num)).intValue();
		headerView = adapter.getView(num, null, this);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(headerView, localLayoutParams);
		// The header is measured before layout so that its height is known for the push-up offset.
		headerView
				.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		headerHeight = headerView.getMeasuredHeight();
		updateHeader();

	}

}
