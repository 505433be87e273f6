/*
 * A grid tile that shows one TreeNode's name and cover and opens a detail view when tapped.
 * onEvent receives the node directly and stores it for onClick. It loads the cover through an
 * ImageLoader borrowed lazily from the activity's current view. The shelf cells that inflate this
 * tile set its size and left spacing before binding it.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppHelper;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.PlaylistView2;
import com.belvovia.ui.view.RecommendTrackListView;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.util.image.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class PlaylistContentCell extends BaseShelfChunkCell implements
		View.OnClickListener, CellEventListener {

	private TextView titleView;
	private NetworkImageView coverImage;
	private View rootView;

	public PlaylistContentCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	TreeNode node;

	@Override
	public final void onEvent(Object data, int position) {
		// Unlike the other cells, the data here is a TreeNode itself, not a CellItem wrapping one.
		node = (TreeNode) data;
		titleView.setText(node.getName());
		String cover = node.getCover();
		if (StringUtil.isBlank(cover)) {
			coverImage.setImageResource(R.drawable.default_special_album);
		} else {
			if (!cover.startsWith("http://")) {
				cover = AppHelper.getSizedImageUrl(node.getCover(),
						coverImage);
			}
			// Looked up at bind time rather than at inflation, and retried on each bind while it
			// is still null.
			if (imageLoader == null) {
				BaseView baseView = ((DMBaseActivity) getContext()).getViewManager()
						.getCurrentView();
				if (baseView != null) {
					imageLoader = baseView.getImageLoader();
				}
			}
			// The placeholder is set before the load starts, so a recycled tile drops its previous
			// cover at once. It also keeps the placeholder when no loader is available.
			coverImage.setImageResource(R.drawable.default_special_album);
			if (imageLoader != null) {
				imageLoader.loadImage(cover, coverImage);
			}
		}

	}
	

	private ImageLoader imageLoader;

	@Override
	public void onClick(View view) {
		// getType() must not be null. "external_radio" nodes open a track list by id and type url;
		// all other nodes open PlaylistView2 with the whole node.
		if (node.getType().equals("external_radio")) {
			DMBaseActivity dmActivity = (DMBaseActivity) getContext();
			ViewParam viewParam = new ViewParam();
			viewParam.title = node.getName();
			viewParam.extraData = node.getId();
			viewParam.key = node.getTypeUrl();
			dmActivity.showView(RecommendTrackListView.class,viewParam);
		} else {
			DMBaseActivity dmActivity = (DMBaseActivity) getContext();
			ViewParam viewParam = new ViewParam();
			viewParam.extraData = node;
			dmActivity.showView(PlaylistView2.class,viewParam);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		rootView = findViewById(R.id.chunk);
		coverImage = (NetworkImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		// The listener sits on the cell itself, so a tap anywhere on the tile reaches onClick.
		setOnClickListener(this);
	}

}
