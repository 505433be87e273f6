/*
 * Draws a list with an extra header view that the list itself measures, positions and paints over
 * its rows; the header is not one of the list's children. onMeasure sizes the header with the
 * list's own specs. onLayout asks the stored CountProvider adapter for a state that hides the
 * header, pins it at the top, or pushes it up with the first visible row. dispatchDraw then paints
 * the header after the rows whenever pinnedVisible is set. Setting an adapter with rows also tells
 * a PullListContainerView parent to hide its loading indicator.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	/**
	 * 是否显示固定的header
	 */
	private boolean pinnedVisible = false;
	
	/**
	 * 固定的header
	 */
	private View pinnedHeader;
	
	/**
	 * header的宽高
	 */
	private int headerWidth;
	private int headerHeight;
	
	private CountProvider adapter;
	
	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Painting the header after super places it over the rows. If drawing throws, the trace is
	 * printed. When the list has wrapped its adapter in a HeaderViewListAdapter, which ListView
	 * does once header or footer views are added, the inner BaseAdapter is then notified that its
	 * data changed.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try
		{
			super.dispatchDraw(canvas);
			if (pinnedVisible) drawChild(canvas, pinnedHeader, getDrawingTime());	
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ListAdapter listAdapter = getAdapter();
			
			if (listAdapter instanceof HeaderViewListAdapter)
			{
				if (((HeaderViewListAdapter)listAdapter).getWrappedAdapter() instanceof BaseAdapter) {
					BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Uses the headerWidth and headerHeight saved by onMeasure. The header is first placed at the
	 * top and then moved according to the adapter's state. State 0 clears pinnedVisible, so
	 * dispatchDraw skips the header.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);

			getFirstVisiblePosition();
			
			if (pinnedHeader == null) return;

			if (adapter != null && adapter instanceof CountProvider) {
				this.getHeaderViewsCount();
				// 0: 隐藏header; 1: 固定在顶部; 2: 随第一个子项上移
				switch(adapter.getPinnedHeaderState()) {
				case 0:
					pinnedVisible = false;
					break;
				case 1:
					if (pinnedHeader.getTop() != 0) {
						pinnedHeader.layout(0, 0, headerWidth, headerHeight
								+ 0);
					}
					pinnedVisible = true;
					break;
				case 2:
					View firstView = getChildAt(0);
					if (firstView != null) {
						int bottom = firstView.getBottom();

						int _headerHeight = pinnedHeader.getHeight();
						
						// hy is the header's top offset. With a 40 px header and a first row whose
						// bottom is at 25, hy = 25 - 40 = -15, so the header spans -15 to 25 and
						// its bottom tracks the row's bottom. Once that bottom reaches 40 or more,
						// hy is 0.
						int hy;
						if (bottom < _headerHeight) {
							hy = (bottom - _headerHeight);
						} else {
							hy = 0;
						}
						
						if (pinnedHeader.getTop() != hy) {
							pinnedHeader.layout(0, hy, headerWidth, headerHeight + hy);
						}

						pinnedVisible = true;

					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Runs before onLayout, so the header size is ready when the header is positioned; without a
	 * header view nothing extra is measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {		
		super.setAdapter(adapter);
		// Under a PullListContainerView parent, a null or empty adapter returns early. The loading
		// indicator then stays, and this.adapter keeps its previous CountProvider.
		if (getParent() != null && getParent() instanceof PullListContainerView) {
			PullListContainerView pullListContainerView = (PullListContainerView)getParent();
			if (adapter == null || adapter.getCount() == 0) return;
			pullListContainerView.postHideLoading();
		}
		
		if (adapter != null && adapter instanceof CountProvider)
		{
			this.adapter = (CountProvider) adapter;
		}
	}
	
	
}
