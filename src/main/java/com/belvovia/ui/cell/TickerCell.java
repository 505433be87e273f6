/*
 * Shows a banner's cover image in a cell whose size the caller can set. onFinishInflate binds the
 * image view, which both setSize and onEvent require. onEvent handles view type 0: it turns the
 * banner cover into a URL sized for the view and loads it through an image loader borrowed from
 * the activity's current view.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppHelper;
import com.belvovia.log.Logger;
import com.belvovia.model.Banner;
import com.belvovia.ui.view.BaseView;
import com.belvovia.util.image.ImageLoader;

public class TickerCell extends LinearLayout implements CellEventListener {

	private ImageView coverView;
	private ImageLoader imageLoader;

	public TickerCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSize(int width, int height) {
		Logger.logError("tickcell", "set ticker w:" + width + " h:" + height);

		coverView.getLayoutParams().width = width;
		coverView.getLayoutParams().height = height;
		coverView.requestLayout();
	}

	@Override
	public final void onEvent(Object data, int position) {
		if (data instanceof CellItem) {
			CellItem cellEvent = (CellItem) data;
			switch (cellEvent.viewType) {
			case 0: {
				Banner ad = (Banner) cellEvent.data;
				String cover = AppHelper.getSizedImageUrl(
						ad.cover, coverView);

				// The loader is fetched once from the current view and cached in the field; if no
				// view is current yet, the fetch is tried again on the next bind.
				if (imageLoader == null) {
					BaseView view = ((DMBaseActivity) getContext())
							.getViewManager().getCurrentView();
					if (view != null) {
						imageLoader = view.getImageLoader();
					}
				}
				// The placeholder is set first so a reused cell never keeps showing a previous
				// banner while the new image loads.
				coverView.setImageResource(R.drawable.cover_empty);
				if (imageLoader != null) {
					imageLoader.loadImage(cover, coverView);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = (ImageView) findViewById(R.id.cover);
	}
}
