/*
 * A ranking row that shows a TreeNode's cover, name and description; a tap opens PlaylistView2
 * with that node. onEvent unwraps a CellItem, and only view types 11 and 14 fill the row, with
 * type 14 also hiding the badge. The image loader is borrowed from the activity's current view on
 * the first bind that has a cover.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.PlaylistView2;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.util.image.ImageLoader;

public class RankCell extends BaseShelfChunkCell implements View.OnClickListener, CellEventListener {
	
    public RankCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    TreeNode node;
    private TextView titleView;
	private TextView descView;
	private ImageView coverView;
	private ImageView badgeView;
	private ImageLoader imageLoader;
	
    @Override
    public final void onEvent(Object data, int position) {
    	CellItem cellItem = (CellItem) data;
    	// Types 11 and 14 share one binding. Any other type leaves the views and node from the
    	// previous binding in place.
    	switch (cellItem.viewType) {
    	case 11:
    	case 14:{
    		node = (TreeNode) cellItem.data;
        	String title = node.getName(); 
        	String desc = node.getDesc();
        	if (StringUtil.isBlank(node.getCover())) {
        		coverView.setImageResource(R.drawable.ic_rank_playlist_default);
        	} else {
        		// The cover is appended to ApiUrls.imageUrl unchanged, so it must be a path
        		// relative to that base.
        		String imageUrl = ApiUrls.imageUrl + node.getCover();
        		if (imageLoader == null) {
        			BaseView baseView = ((DMBaseActivity) getContext()).getViewManager()
        					.getCurrentView();
        			if (baseView != null) {
        				imageLoader = baseView.getImageLoader();
        			}
        		}
        		// The default image goes in first, so a recycled row does not keep its old cover.
        		// It also remains when no loader is available.
        		coverView.setImageResource(R.drawable.ic_rank_playlist_default);
        		if (imageLoader != null) {
        			imageLoader.loadImage(imageUrl, coverView);
        		}
        	}
        	titleView.setText(title);
        	Logger.logDebug("tester", "desc==" + desc);
        	// A blank description shows fixed placeholder text. Otherwise the trimmed text is held
        	// to exactly two lines, with an ellipsis at the end when it runs longer.
        	descView.setText(StringUtil.isBlank(desc) ? "未知" : desc.trim());
        	descView.setLines(2);
        	descView.setEllipsize(TextUtils.TruncateAt.END);
    	}
    	break;

    	}
    	// Nothing here makes the badge visible again, so once a view is bound as type 14, the
    	// badge stays hidden for its later bindings.
    	if(cellItem.viewType == 14){
    		badgeView.setVisibility(View.GONE);		

    	}
    }
    
	@Override
	public void onClick(View view) {
		// Opens the node from the most recent bind; the Context must be a DMBaseActivity for the
		// cast to succeed.
		DMBaseActivity dmActivity = (DMBaseActivity) getContext();
		ViewParam viewParam = new ViewParam();
		viewParam.extraData=node;
		dmActivity.showView(PlaylistView2.class,viewParam);					
	}


    @Override
    protected void onFinishInflate() {
    	Logger.logDebug("RC", "rank onFinishInflate");
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		descView = (TextView) findViewById(R.id.desc);
		coverView = (ImageView) findViewById(R.id.icon);
		badgeView = (ImageView) findViewById(R.id.badge);
		setOnClickListener(this);
    }

}
