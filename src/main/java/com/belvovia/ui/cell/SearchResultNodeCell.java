/*
 * A search-result row that shows a TreeNode's name and cover for view type 26, with no click
 * handling. The Volley ImageRequestQueue is taken once in onFinishInflate from the activity's
 * current view. onEvent builds a Volley ImageListener for the cover view and passes it to that
 * queue with the cover URL.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.BaseView;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.belvovia.volley.cache.ImageRequestQueue;

public class SearchResultNodeCell extends LinearLayout implements
		CellEventListener {

	public SearchResultNodeCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView titleView;
	private ImageView coverView;

	@Override
	public final void onEvent(Object data, int position) {
		CellItem cell = (CellItem) data;
		switch (cell.viewType) {
			// Only type 26 binds; any other type leaves the previous title and image in place.
			case 26: {
				TreeNode node = (TreeNode) cell.data;
				String title = node.getName();
				String desc = node.getDesc();
				// The cover is appended to the base image URL with no blank check, so a node
				// without a cover still produces a request URL.
				String imageUrl = ApiUrls.imageUrl + node.getCover();
				// This is Volley's toolbox ImageLoader. getImageListener uses the first drawable
				// as the default image and the second as the error image, so both cases show the
				// same album cover.
				ImageListener listener = ImageLoader
						.getImageListener(coverView, R.drawable.default_album_cover,
								R.drawable.default_album_cover);
				// imageLoader is set only in onFinishInflate and is null if no view was current
				// then, which leaves the default cover.
				if (imageLoader != null) {
					imageLoader.get(imageUrl, listener);
				}
				titleView.setText(title);
				break;
			}
		}

	}

	private ImageRequestQueue imageLoader;

	@Override
	protected void onFinishInflate() {
		Logger.logDebug("RC", "rank onFinishInflate");
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		coverView = (ImageView) findViewById(R.id.icon);

		if (imageLoader == null) {
			BaseView baseView = ((DMBaseActivity) getContext())
					.getViewManager().getCurrentView();
			if (baseView != null) {
				imageLoader = baseView.getVImageLoader();
			}
		}
	}

}
