/*
 * A Runnable that refreshes one pager page; ViewPagerAdapter.refreshPage posts it on that page
 * with a 400 ms delay.
 */
package com.belvovia.adapter;

import com.belvovia.ui.view.BaseView;

final class PageRefreshTask implements Runnable {
    final ViewPagerAdapter owner;

    final BaseView view;

    PageRefreshTask(ViewPagerAdapter viewPagerAdapter, BaseView baseView) {
        super();
        owner = viewPagerAdapter;
        view = baseView;
    }

    @Override
    public final void run() {
        view.refresh();
    }
}
