/*
 * Receives the loaded list of downloaded tracks, stores it on the view, and then switches between
 * the list and the empty icon. A result counts as non-empty only if its first element is non-null,
 * so a list holding a single null entry shows the empty state.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.db.ObjectCallback;

import java.util.ArrayList;

final class DownloadListLoadListener implements ObjectCallback {
	DownloadListLoadListener(MyAudioView viewIn) {
		this.view = viewIn;
	}

	@Override
	public final void onResult(Object result) {
		this.view.downloadedTracks = (ArrayList) result;
		if (this.view.downloadedTracks != null && !this.view.downloadedTracks.isEmpty()
				&& this.view.downloadedTracks.get(0) != null) {
			// The tab label carries the count: three tracks gives 我的下载(3). The else branch leaves
			// the label unchanged.
			this.view.tabDownloaded.setText("我的下载("+this.view.downloadedTracks.size()+")");
			this.view.downloadEmptyIcon.setVisibility(View.GONE);
			this.view.downloadList.setVisibility(View.VISIBLE);
			this.view.refreshDownloadList();
		} else {
			this.view.downloadEmptyIcon.setVisibility(View.VISIBLE);
			this.view.downloadList.setVisibility(View.GONE);
		}

	}

	final MyAudioView view;
}
