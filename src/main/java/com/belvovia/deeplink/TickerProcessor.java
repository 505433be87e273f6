/*
 * Opens a playlist view for a ticker link. It reads the type, id and name extras set by
 * DeepLinkRouter, builds a TreeNode from them and shows PlaylistView2 with that node as extra
 * data; any type other than album or list does nothing.
 */
package com.belvovia.deeplink;

import android.content.Context;
import android.content.Intent;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.ui.view.PlaylistView2;
import com.belvovia.ui.view.manager.ViewParam;

/**
 * 处理ticker链接，类型为album或list时打开对应页面
 */
public final class TickerProcessor implements LinkProcessor {

	@Override
	public final void process(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String ticker = intent.getStringExtra("id");
		String title = intent.getStringExtra("name");
		Logger.logDebug("TP", "TickerProcessor,id=" + ticker + ",name=" + title + ",type=" + type);
		if ("album".equals(type) || "list".equals(type)) {
			TreeNode node = new TreeNode();
			node.setId(ticker);
			node.setName(title);
			node.setType(type);
			// The context must be a DMBaseActivity, or this cast throws ClassCastException.
			DMBaseActivity ba = (DMBaseActivity) context;
			ViewParam vp = new ViewParam();
			vp.extraData = node;
			ba.showView(PlaylistView2.class, vp);
		}

	}

}
