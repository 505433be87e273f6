/*
 * A shelf section with a title, an optional "more" link, and a grid of PlaylistContentCell tiles
 * built from the shelf's JSON array. Each onEvent clears the grid, then picks the column count and
 * link from the view type. It sizes tiles from the screen width and the dimensions read in
 * onFinishInflate, then inflates fresh tiles row by row. Each row is its own horizontal
 * LinearLayout added to rowContainer. The more link opens RecommendTrackListView for the bound
 * Category.
 */
package com.belvovia.ui.cell;

import android.content.Context;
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
import com.belvovia.model.Category;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.RecommendTrackListView;
import com.belvovia.ui.view.manager.ViewParam;

import java.util.ArrayList;

import org.json.JSONArray;

public class ShelfPlaylistCell extends LinearLayout implements
		View.OnClickListener, CellEventListener {

	public ShelfPlaylistCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	private TextView titleView;
	private Category shelf;

	private ViewGroup rowContainer;
	private TextView moreButton;

	ArrayList items = new ArrayList();

	/**
	 * Recomputed on every bind. The item sizes below are always the image sizes plus 4 px.
	 */
	private int imageWidth;
	private int imageHeight;
	private int itemWidth;
	private int itemHeight;
	int screenWidth;
	int spacing;

	@Override
	public final void onEvent(Object data, int position) {
		// The starting value of 4 survives only for types 15, 16, 17 and 49, the only types that
		// do not assign columns.
		int columns = 4;
		rowContainer.removeAllViews();
		boolean isHaveMore = false;
		JSONArray jArr = null;
		if (data instanceof CellItem) {
			final CellItem cellData = (CellItem) data;
			shelf = (Category) cellData.data;

			jArr = shelf.data;
			switch (cellData.viewType) {
				// Types 9 and 10 give 2 columns with the more link, and 11 to 13 give 3 columns
				// with the link. 15, 16, 17 and 49 keep 4 columns without it, and any other type
				// gets 3 columns without it.
				case 9: {
					columns = 2;
					isHaveMore = true;
					break;
				}
				case 10: {
					columns = 2;
					isHaveMore = true;
					break;
				}
				case 11: {
					columns = 3;
					isHaveMore = true;
					break;
				}
				case 12: {
					columns = 3;
					isHaveMore = true;
					break;
				}
				case 13: {
					columns = 3;
					isHaveMore = true;
					break;
				}

				case 15:
				case 16:
				case 17:
				case 49: {
					isHaveMore = false;
					break;
				}

				default: {
					columns = 3;
					isHaveMore = false;
					break;
				}
			}

		} else {
			// Non-CellItem data gets 2 columns and no array, so after sizing the title is cleared
			// and the grid stays empty.
			columns = 2;
			jArr = null;
			isHaveMore = false;
		}

		if (isHaveMore) {
			Drawable arrow = getContext().getResources().getDrawable(
					R.drawable.arrow_nav_goto);

			// Bounds are set here because setCompoundDrawables draws with the bounds the drawable
			// already has.
			int arrowOffset = getContext()
					.getResources()
					.getDimensionPixelSize(R.dimen.shelf_header_more_arrow_size);
			arrow.setBounds(0, 0, arrowOffset, arrowOffset);
			moreButton.setCompoundDrawables(null, null, arrow, null);
			moreButton.setCompoundDrawablePadding(15);
			moreButton.setOnClickListener(this);
			moreButton.setVisibility(View.VISIBLE);

		} else {
			// Clearing the drawable, padding and listener keeps a recycled view from carrying over
			// a previous shelf's link.
			moreButton.setCompoundDrawables(null, null, null, null);
			moreButton.setCompoundDrawablePadding(0);
			moreButton.setOnClickListener(null);
			moreButton.setVisibility(View.GONE);
		}

		// The generic layout shares columns + 1 spacings and uses a 96:150 height. With width 1080
		// and spacing 20 at 2 columns, the width is (1080 - 60) / 2 = 510 and the height is 510 *
		// 96 / 150 = 326. Only 2 columns keep this result.
		imageWidth = (this.screenWidth - spacing * (columns + 1)) / columns;
		imageHeight = imageWidth * 96 / 150;
		int gap = getResources().getDimensionPixelSize(R.dimen.gap);
		// Three and four columns switch to square tiles with two outer spacings and columns - 1
		// gaps. With 1080, spacing 20, gap 10 and 3 columns, that gives (1080 - 40 - 20) / 3 =
		// 340.
		switch (columns) {
			case 3:
				imageWidth = (this.screenWidth - spacing * 2 - gap * 2)
						/ columns;
				imageHeight = imageWidth;
				break;
			case 4:
				imageWidth = (this.screenWidth - spacing * 2 - gap * 3)
						/ columns;
				imageHeight = imageWidth;
				break;
		}

		itemWidth = imageWidth + 4;
		itemHeight = imageHeight + 4;

		// This check comes after sizing, so the size fields are updated even when there are no
		// nodes.
		if (jArr == null) {
			titleView.setText(null);
			return;
		}
		titleView.setText(shelf.name);
		jArr.length();

		LinearLayout parent = null;
		for (int i = 0; i < jArr.length(); i++) {
			TreeNode node = new TreeNode(jArr.optJSONObject(i));
			PlaylistContentCell cell;
			// Each index that is a multiple of columns starts a new row, and that row's first tile
			// takes the outer spacing as its left spacing.
			if (i % columns == 0) {
				parent = new LinearLayout(getContext());
				parent.setOrientation(LinearLayout.HORIZONTAL);
				cell = (PlaylistContentCell) LayoutInflater.from(getContext())
						.inflate(R.layout.view_cell_playlist_grid2_content,
								null);
				parent.addView(cell);
				cell.setItemSize(imageWidth, imageHeight);
				cell.setLeftSpacing(this.spacing);
			} else {
				cell = (PlaylistContentCell) LayoutInflater.from(getContext())
						.inflate(R.layout.view_cell_playlist_grid2_content,
								null);
				parent.addView(cell);
				cell.setItemSize(imageWidth, imageHeight);
				// Later tiles use the gap in 3-column rows and the outer spacing otherwise.
				if (columns == 3) {
					cell.setLeftSpacing(gap);
				} else {
					cell.setLeftSpacing(this.spacing);
				}

			}

			// Every tile gets the shelf's position and its own TreeNode, not a CellItem.
			cell.onEvent(node, position);
			// A row is added when full or at the last element, so the final row may be short. With
			// 7 nodes in 3 columns, rows are added after i = 2, 5 and 6.
			if ((i + 1) % columns == 0 || i + 1 == jArr.length()) {
				rowContainer.addView(parent);
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Opens the shelf's track list with its id as a string and its type as key.
			case R.id.more: {
				DMBaseActivity dmActivity = (DMBaseActivity) getContext();
				ViewParam viewParam = new ViewParam();
				// shelf is assigned only by CellItem binds, and this listener is attached only
				// when the more link is shown.
				viewParam.title=shelf.name;
				viewParam.extraData=String.valueOf(shelf.id);
				viewParam.key=shelf.type;
				dmActivity.showView(RecommendTrackListView.class,viewParam);				
				break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		rowContainer = (ViewGroup) findViewById(R.id.list_container);

		moreButton = (TextView) findViewById(R.id.more);

		// The logged sizes are still 0 here, because they are first computed in onEvent.
		this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		this.spacing = getResources().getDimensionPixelSize(
				R.dimen.shelf_gap_width);

		Logger.logDebug("SP", "imageWidth:" + imageWidth + ",imageHeight:"
				+ imageHeight);

	}
}
