/*
 * Hosts the four main tabs: a tab host, plus a view pager whose pages come from a ViewPagerAdapter
 * built on the first refresh. Pager swipes arrive in onPageSelected and tab taps in
 * onPositionSelected. Each updates AppHelper.currentIndex and passes through trackPage, which
 * keeps the analytics page start and end calls paired. init must run before refresh, because
 * refresh uses the viewPager and tabHost that init finds.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.adapter.PageInfo;
import com.belvovia.adapter.ViewPagerAdapter;
import com.belvovia.config.AppHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.widget.DMTabHost;
import com.belvovia.ui.widget.DMViewPager;
import com.belvovia.ui.widget.PositionListener;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends BaseView implements ViewPager.OnPageChangeListener, PositionListener {

    /**
     * Index of the page whose analytics start was last reported; -1 means none has been reported
     * yet.
     */
    private int currentPage = -1;

    private DMTabHost tabHost;
    private DMViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    public MainTabView(Context context) {
        super(context);
    }

    /**
     * Ends the previous page and starts the new one only when the index changes. Example: from -1,
     * selecting 0 starts "RecomHomeView" with no end call. Selecting 2 then ends "RecomHomeView"
     * and starts "FindView". Selecting 2 again does nothing, so a tap that also fires
     * onPageSelected is not counted twice.
     */
    private void trackPage(int index) {
        if (-1 != currentPage && currentPage != index) {
            com.umeng.analytics.MobclickAgent.onPageEnd(pageName(currentPage));
            Logger.logDebug("--->", "PageEnd--" + pageName(currentPage));
        }
        if (currentPage != index || -1 == currentPage) {
            com.umeng.analytics.MobclickAgent.onPageStart(pageName(index));
            Logger.logDebug("--->", "PageStart--" + pageName(index));
            currentPage = index;
        }
    }

    /**
     * Maps pager indices to analytics names in the same order that refresh adds the pages. Any
     * other index yields null.
     */
    private static String pageName(int index) {
        String pageName = null;
        switch (index) {
            case 3:
                pageName = "ManageView";
                break;
            case 2:
                pageName = "FindView";
                break;
            case 1:
                pageName = "SortView";
                break;
            case 0:
                pageName = "RecomHomeView";
                break;
            default:
                break;
        }
        return pageName;
    }

    /**
     * Returns page 0 of the adapter, or null before refresh has created the adapter.
     */
    public final BaseView getRecomHomeView() {
        return null != this.pagerAdapter
                && null != this.viewPager ? (BaseView) pagerAdapter.getPageViews().get(0) :
                null;
    }

    @Override
    public final void onPageSelected(int index) {
        AppHelper.currentIndex = index;
        if (null != tabHost) {
            tabHost.setCurrentTab(index);
        }
        // Asks the adapter to refresh the page that just became current.
        if (null != this.pagerAdapter) {
            pagerAdapter.refreshPage(index);
        }
        trackPage(index);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPositionSelected(int position, boolean isFromClick) {
        RecomHomeView view;
        Logger.logDebug("MV", "onCheckedChange:" + position);
        if (isFromClick) {
            // A tap moves the pager without animation; a swipe has already moved it, so nothing is
            // done here.
            viewPager.setCurrentItem(position, false);
        }
        switch (position) {
            case 0:
                // The isBound flag is cleared here, so this refresh notice runs once per time the
                // flag is set; later taps on tab 0 skip it.
                if (AppHelper.isBound) {
                    EventBus.getInstance().postDelayed(30, null, 50);
                    AppHelper.isBound = false;
                    view = (RecomHomeView) pagerAdapter.getPageView(0);
                    AnalyticsHelper.trackEvent(AnalyticsHelper.getRecomViewName
                            (0));
                    ToastManager.showToast(getContext().getResources()
                            .getString(R.string.home_refresh_done));
                    view.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            default:
                break;
        }
        AppHelper.currentIndex = position;
        trackPage(position);
    }

    @Override
    public void init() {
        super.init();
        if (mViewParam != null) {
            mViewParam.animate = true;
        }
        // The layout must be set before the findViewById calls below. The pager is set up before
        // this view is attached as its page listener.
        setContentView(R.layout.maintabview);
        tabHost = (DMTabHost) findViewById(R.id.tabhost);
        viewPager = (DMViewPager) findViewById(R.id.view_pager);
        viewPager.setup();
        viewPager.setOnPageChangeListener(this);
        tabHost.setOnPositionListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.pagerAdapter != null) {
            this.pagerAdapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pagerAdapter != null) {
            this.pagerAdapter.resumeAll();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The adapter and its four pages are created once and reused on later refreshes; only the
        // parent view and the pager binding are applied again. The page order here fixes the
        // indices used by pageName and getRecomHomeView.
        if (this.pagerAdapter == null) {
            List<PageInfo> pageInfoList = new ArrayList<PageInfo>();
            pageInfoList.add(new PageInfo(RecomHomeView.class));
            pageInfoList.add(new PageInfo(CategoryHomeView.class));
            pageInfoList.add(new PageInfo(FindView.class));
            pageInfoList.add(new PageInfo(ManageView.class));
            pagerAdapter = new ViewPagerAdapter(pageInfoList, (byte) 0);
        }
        this.pagerAdapter.setParentView(this);
        this.viewPager.setAdapter(pagerAdapter);
        // Selects the first tab once the pager is bound.
        tabHost.setCurrentTab(0);
    }
}
