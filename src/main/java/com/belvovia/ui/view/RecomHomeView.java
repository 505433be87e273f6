/*
 * Recommendation home screen with a tab strip and a view pager filled from the home-page request.
 * refresh clears the shared category list, shows the loading view and runs RequestTask, which
 * calls loadData. RecomRequestCallback hands the JSON to ParseDataTask, which builds the adapter
 * and posts UpdateViewsRunnable to attach it. Tabs and pager are kept in step both ways, and both
 * bus event 30 and the retry panel come back through refresh.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.ViewPagerAdapter;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.UrlHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.widget.DMViewPager;
import com.belvovia.ui.widget.RecomPagerTabHost;
import com.belvovia.ui.widget.TabClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecomHomeView extends BaseView implements android.support.v4.view.ViewPager.OnPageChangeListener,
        View.OnClickListener, TabClickListener {
    /**
     * Categories from the last parse, in server order. The list is static, so every instance
     * shares it, and it is cleared at the start of each refresh.
     */
    static final List collected = new ArrayList();
    private static String tabTitles[] = {"精选", "绘本故事", "排行榜", "电台"};
    /**
     * Only null is ever stored here, so when the view parameter carries extraData the tab host
     * starts with null titles until UpdateViewsRunnable sets the parsed ones.
     */
    private static String dataTitles[] = null;
    ViewPagerAdapter adapter;
    DMViewPager viewPager;
    RecomPagerTabHost tabHost;
    private TextView titleText;
    View loadingView;
    View errorView;
    private boolean loaded = false;
    /**
     * Message 0 triggers refresh. ParseDataTask and the retry listener also post their work to
     * this handler.
     */
    Handler handler = new RefreshHandler(this);
    /**
     * Titles in use: the set chosen in init, replaced by the category names when ParseDataTask
     * runs.
     */
    String titles[];
    private ListenerAdapter listener = new ListenerAdapter(
            new NotifyListener(this));

    public RecomHomeView(Context context) {
        super(context);
    }

    @Override
    public void OnAttached() {
        super.OnAttached();
    }

    // Page selected
    @Override
    public final void onPageSelected(int position) {
        // playIndex tracks the visible page globally, and the adapter is asked to refresh only the
        // newly selected page.
        AppHelper.playIndex = position;
        if (tabHost != null) {
            tabHost.selectTab(position);
        }
        if (adapter != null) {
            adapter.refreshPage(position);
        }
        Logger.logDebug("--->", "PageSelected---position==" + position + "---Page=="
                + AnalyticsHelper.getRecomViewName(position));
        AnalyticsHelper.trackEvent(AnalyticsHelper.getRecomViewName(position));
    }

    // Page scrolled
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabHost != null) {
            // Passes the scroll fraction on so the tab indicator follows the drag.
            tabHost.scrollToOffset(position, positionOffset);
        }
    }

    // Scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onTabClick(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.recom_main);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.bottom_data_ll);
        titleText = (TextView) findViewById(R.id.title_text);
        tabHost = (RecomPagerTabHost) findViewById(R.id.horizontal_pager_tab_host);
        viewPager = (DMViewPager) findViewById(R.id.view_pager);
        if (mViewParam != null && mViewParam.extraData != null) {
            titles = dataTitles;
            tabHost.setTitles(titles);
        } else {
            titles = tabTitles;
            tabHost.setTitles(titles);
        }
        tabHost.setListener(this);
        viewPager.setOnPageChangeListener(this);

        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        // Event 30 reaches NotifyListener, which triggers refresh through the handler.
        EventBus.getInstance().register(30, listener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed to every page the adapter holds. Before the first successful
        // parse there is no adapter and nothing happens.
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeAll();
        }
    }

    public final void loadData() {
        // Results arrive at RecomRequestCallback, which starts parsing on success and shows the
        // retry panel for failure codes 1 and 2.
        UrlHelper.getInstance().getLoader()
                .fetchWithCache(ApiUrls.mainUrl, null, new RecomRequestCallback(this), false, false);
    }

    @Override
    public void refresh() {
        super.refresh();
        // collected must be emptied before reloading, because ParseDataTask appends to it and maps
        // pages by position.
        collected.clear();
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        new RequestTask(this).execute();
    }

    @Override
    public void refreshTitle() {
        super.refreshTitle();
        String str = "全部歌单";
        // The title defaults to 全部歌单 and otherwise shows the view parameter's extraData as text.
        if (mViewParam != null && mViewParam.extraData != null) {
            str = mViewParam.extraData.toString();
        }
        titleText.setText(str);
    }

}
