/*
 * Sets a PullToRefreshListView's last-update label to the current local time in yyyy-MM-dd
 * HH:mm:ss form. refreshHeaderState is then called even if setting the label throws an exception.
 */
package com.belvovia.ui.view;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateTimeTask implements Runnable {
	final PullToRefreshListView listView;

	UpdateTimeTask(PullToRefreshListView pullToRefreshListView) {
		listView = pullToRefreshListView;
	}

	@Override
	public final void run() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			listView.lastUpdateText.setText((new StringBuilder("最近更新:")).append(sdf.format(new Date())).toString());
		} catch (Exception e) {
		}
		listView.refreshHeaderState();
	}
}
