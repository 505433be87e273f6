/*
 * A single row of PlaylistContentCell tiles that, unlike SortShelfAllCell, is built once and then
 * reused. When the container is empty or no tiles exist, onEvent fixes the column count from the
 * view type, sizes and inflates one tile per column, and adds the row. Later calls only rebind.
 * Rebinding happens only when the position differs from the last one bound. Only the first columns
 * entries of the array are shown, and unused tiles turn invisible.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;

import org.json.JSONArray;

public class SortShelfAllCell2 extends LinearLayout implements
		CellEventListener {

	public SortShelfAllCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	private ViewGroup rowContainer;

	private int itemWidth;
	private int itemHeight;
	int screenWidth;
	int spacing;
	int gap;

	/**
	 * Its length equals columns at the time of building, and it is indexed by column.
	 */
	private PlaylistContentCell[] cells;

	/**
	 * Kept across bindings. Only types 44 and 22 assign it, so any other type keeps the previous
	 * value, starting at 3.
	 */
	int columns = 3;

	/**
	 * -1 differs from any non-negative position, so the first bind always fills the tiles.
	 */
	private int lastBoundIndex = -1;

	@Override
	public final void onEvent(Object data, int position) {
		if (data instanceof CellItem) {
			final CellItem cellData = (CellItem) data;

			// Once built, the layout stays fixed; a later binding with another view type keeps the
			// earlier column count and tile sizes.
			if (rowContainer.getChildCount() == 0 || cells == null) {
				// 如果不存在就初始化
				switch (cellData.viewType) {
					case 44: {
						columns = 3;
						break;
					}
					case 22: {
						columns = 2;
						break;

					}
				}
				cells = new PlaylistContentCell[columns];

				// For example, with width 1080, spacing 20 and gap 10, 3 columns give (1080 - 40 -
				// 20) / 3 = 340 square. Two columns give (1080 - 40 - 10) / 2 = 515 wide by 515 *
				// 96 / 150 = 329 high.
				itemWidth = (this.screenWidth - spacing * 2 - gap * 2) / 3;
				itemHeight = itemWidth;
				switch (columns) {
					case 2:
						itemWidth = (this.screenWidth - spacing * 2 - gap * 1)
								/ columns;
						itemHeight = itemWidth * 96 / 150;
						break;
					case 3:
						itemWidth = (this.screenWidth - spacing * 2 - gap * 2)
								/ columns;
						itemHeight = itemWidth;
						break;
					case 4:
						itemWidth = (this.screenWidth - spacing * 2 - gap * 3)
								/ columns;
						itemHeight = itemWidth;
						break;
				}

				LinearLayout parent = new LinearLayout(getContext());
				parent.setOrientation(LinearLayout.HORIZONTAL);

				for (int i = 0; i < columns; i++) {
					cells[i] = (PlaylistContentCell) LayoutInflater
							.from(getContext()).inflate(
									R.layout.view_cell_playlist_grid2_content,
									null);
					parent.addView(cells[i]);
					cells[i].setItemSize(itemWidth, itemHeight);
					// The first tile takes the outer spacing and the rest take the gap, matching
					// the grid cells.
					if (i == 0) {
						cells[i].setLeftSpacing(this.spacing);
					} else {
						cells[i].setLeftSpacing(this.gap);
					}
				}
				rowContainer.addView(parent);
			}

			JSONArray jArr = (JSONArray) cellData.data;

			// Because of this skip, new data bound at the same position as the last bind does not
			// reach the tiles.
			if (position != lastBoundIndex) {
				lastBoundIndex = position;
				for (int i = 0; i < columns; i++) {
					PlaylistContentCell cell = cells[i];
					// INVISIBLE rather than GONE keeps the empty slots' width, so tiles in a short
					// row stay aligned. With 3 columns and 2 nodes, the third tile is hidden.
					if (jArr.length() > i) {
						cell.onEvent(new TreeNode(jArr.optJSONObject(i)),
								position);
						cell.setVisibility(View.VISIBLE);
					} else {
						cell.setVisibility(View.INVISIBLE);
					}
				}
			}

		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		rowContainer = (ViewGroup) findViewById(R.id.list_container);
		this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		this.spacing = getResources().getDimensionPixelSize(
				R.dimen.shelf_gap_width);
		// Read once at inflation, because onEvent builds the row with this gap.
		this.gap = getResources().getDimensionPixelSize(R.dimen.gap);
		Logger.logDebug("SP", "imageWidth:" + itemWidth + ",imageHeight:"
				+ itemHeight);
	}
}
