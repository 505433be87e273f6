/*
 * Retry tap on the failure panel: hides the panel and shows the loading spinner again. After an
 * 800 ms delay on the view's handler it runs RetryRunnable, which calls refresh.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;

final class RetryClickListener implements android.view.View.OnClickListener {
	final RecomHomeView owner;

	RetryClickListener(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.loadingView.findViewById(R.id.loading_failed).setVisibility(
				View.GONE);
		owner.loadingView.findViewById(R.id.loading_center).setVisibility(
				View.VISIBLE);
		owner.handler.postDelayed(new RetryRunnable(this), 800L);
	}
}
