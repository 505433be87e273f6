package com.belvovia.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.belvovia.ui.view.RecomHomeView;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.manager.DMViewManager;
import com.belvovia.ui.widget.ParentViewAware;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ViewPagerAdapter
 * @Description: ViewPager的数据适配类
 * 
 */
public final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter
		implements ParentViewAware {
	private List pages;
	/**
	 * Page views keyed by position. Each is created once and reused, and destroyItem never removes one, so
	 * every visited page stays cached.
	 */
	private HashMap pageViews = new HashMap();

	/**
	 * 利用页面信息来初始化ViewPager的数据适配器
	 * 
	 * @param pages
	 *            页面信息
	 */
	public ViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	/**
	 * When true, pages other than 0 refresh on creation; otherwise they wait for refreshPage. It
	 * is false from both constructors.
	 */
	boolean refreshOnScroll;

	/**
	 * The flag value is unused; only the extra argument selects this constructor.
	 */
	public ViewPagerAdapter(List pages, byte flag) {
		this.pages = pages;
		refreshOnScroll = false;
	}

	// page count
	@Override
	public final int getCount() {
		return pages == null ? 0 : pages.size();
	}

	public final BaseView getPageView(int position) {
		if (pageViews != null)
			return (BaseView) pageViews.get(position);
		return null;
	}

	public final HashMap getPageViews() {
		return this.pageViews;
	}

	// pages are kept in pageViews, nothing to release
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {

	}

	// creates the page view on first use and attaches it to the container
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		PageInfo info = (PageInfo) this.pages.get(position);
		BaseView tempView;
		// Reuses the cached view. It is added only if not already a child, because destroyItem does not
		// detach it.
		if (pageViews.containsKey(position)) {
			tempView = (BaseView) pageViews.get(position);
		} else {
			tempView = DMViewManager.createView(info.viewClass,
					container.getContext(), info.viewParam);
			tempView.setViewParam(info.viewParam);
			if (tempView instanceof ParentViewAware)
				tempView.setParentView(parentView);
			// Page 0 is always refreshed when it is created.
			if (position == 0) {
				tempView.refresh();
			} else {
				if (this.refreshOnScroll)
					tempView.refresh();
			}
			pageViews.put(position, tempView);
		}
		if (container.indexOfChild(tempView) == -1) {
			container.addView(tempView);
		}
		return tempView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so a key matches only its own view.
		return (view == object);
	}

	private BaseView parentView;

	@Override
	public final void setParentView(BaseView pView) {
		parentView = pView;
	}

	public final void pauseAll() {
		if ((pageViews != null) && (pageViews.size() > 0)) {
			Iterator iter = pageViews.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseView pageView = (BaseView) entry.getValue();
				if (pageView != null) {
					pageView.onPause();
				}
			}
		}
	}

	public final void resumeAll() {
		if ((pageViews != null) && (pageViews.size() > 0)) {
			Iterator iter = pageViews.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BaseView pageView = (BaseView) entry.getValue();
				if (pageView != null) {
					pageView.onResume();
				}
			}
		}
	}

	public final void refreshPage(int index) {
		BaseView view = getPageView(index);
		// The refresh is posted to run 400 ms later, and only for a view that has not refreshed
		// yet.
		if ((view != null) && (!view.hasRefresh)) {
			view.postDelayed(new PageRefreshTask(this, view), 400L);
		}

		// A RecomHomeView is re-laid out on every call, whether or not it refreshes.
		if (view != null && view instanceof RecomHomeView) {
			view.requestLayout();
		}
	}
}
