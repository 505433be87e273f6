/*
 * Retry click for the error panel: it swaps the error layout for the loading layout, then after
 * 800 ms runs RetryRunnable2, which calls the page's refresh.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.view.View;

import com.belvovia.bbting.R;

final class RetryClickListener2 implements View.OnClickListener {

    final BaseListView page;

    RetryClickListener2(BaseListView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.statusView.findViewById(R.id.error_layout).setVisibility(View.GONE);
        page.statusView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new RetryRunnable2(this), 800L);
    }
}
