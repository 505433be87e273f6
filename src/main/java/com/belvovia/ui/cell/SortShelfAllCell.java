/*
 * A grid of PlaylistContentCell tiles built from a JSONArray carried in a CellItem, with no title
 * or more link. Every onEvent discards all tiles and inflates new ones, one horizontal
 * LinearLayout per row. View type 22 gives 2 columns of 150:96 tiles. Type 44 and every other type
 * give 3 columns of square tiles. Taps are handled by the tiles themselves, so onClick is empty.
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

import java.util.ArrayList;

import org.json.JSONArray;

public class SortShelfAllCell extends LinearLayout implements
		View.OnClickListener, CellEventListener {

	public SortShelfAllCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	private ViewGroup rowContainer;

	ArrayList items = new ArrayList();

	private int itemWidth;
	private int itemHeight;
	int screenWidth;
	int spacing;

	@Override
	public final void onEvent(Object data, int position) {
		// Any view type other than 22 keeps 3 columns.
		int columns = 3;
		rowContainer.removeAllViews();
		JSONArray jArr = null;
		// data must be a CellItem holding a JSONArray; otherwise jArr stays null and jArr.length()
		// in the loop below throws NullPointerException.
		if (data instanceof CellItem) {
			final CellItem cellData = (CellItem) data;

			jArr = (JSONArray) cellData.data;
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

		}

		int gap = getResources().getDimensionPixelSize(R.dimen.gap);
		itemWidth = (this.screenWidth - spacing * 2 - gap * 2) / 3;
		itemHeight = itemWidth;

		// With 2 columns there is one gap between tiles. With 1080, spacing 20 and gap 10, the
		// width is (1080 - 40 - 10) / 2 = 515 and the height is 515 * 96 / 150 = 329. Three
		// columns give (1080 - 40 - 20) / 3 = 340, square.
		switch (columns) {
			case 2:
				itemWidth = (this.screenWidth - spacing * 2 - gap * 1)
						/ columns;
				itemHeight = itemWidth * 96 / 150;
				break;
			default:
				itemWidth = (this.screenWidth - spacing * 2 - gap * 2) / 3;
				itemHeight = itemWidth;
				break;
		}

		LinearLayout parent = null;
		for (int i = 0; i < jArr.length(); i++) {
			TreeNode node = new TreeNode(jArr.optJSONObject(i));

			// A row starts at each multiple of columns. Its first tile takes the outer spacing,
			// and the rest take the gap.
			if (i % columns == 0) {
				PlaylistContentCell cell;
				parent = new LinearLayout(getContext());
				parent.setOrientation(LinearLayout.HORIZONTAL);
				cell = (PlaylistContentCell) LayoutInflater.from(getContext())
						.inflate(R.layout.view_cell_playlist_grid2_content,
								null);
				parent.addView(cell);
				cell.setItemSize(itemWidth, itemHeight);
				cell.setLeftSpacing(this.spacing);
				cell.onEvent(node, position);
			} else {
				PlaylistContentCell cell;
				cell = (PlaylistContentCell) LayoutInflater.from(getContext())
						.inflate(R.layout.view_cell_playlist_grid2_content,
								null);
				parent.addView(cell);
				cell.setItemSize(itemWidth, itemHeight);
				cell.setLeftSpacing(gap);
				cell.onEvent(node, position);
			}

			// Adds the row when it fills up or when the last node is placed, so a short final row
			// is still shown.
			if ((i + 1) % columns == 0 || i + 1 == jArr.length()) {
				rowContainer.addView(parent);
			}

		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		rowContainer = (ViewGroup) findViewById(R.id.list_container);
		// Screen width and spacing are read once here; onEvent needs them before it can size
		// tiles.
		this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		this.spacing = getResources().getDimensionPixelSize(
				R.dimen.shelf_gap_width);
		Logger.logDebug("SP", "imageWidth:" + itemWidth + ",imageHeight:"
				+ itemHeight);
	}
}
