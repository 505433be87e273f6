/*
 * Pager adapter over a fixed list of page views, where each page object is the View itself.
 * instantiateItem adds the view to the container and returns it, isViewFromObject compares by
 * identity, and destroyItem removes that same view. The views therefore come from the list each
 * time rather than being rebuilt.
 */
package com.belvovia.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// 适配器
   public final class PagerViewAdapter extends PagerAdapter {
      public PagerViewAdapter(MyAudioView view, List pageViews) {
			this.view = view;
			this.pageViews = pageViews;
		}

		@Override
		public final int getCount() {
			return this.pageViews.size();
		}

		// 这个方法用来实例化页卡
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			 container.addView((View) this.pageViews.get(position), 0);
          return this.pageViews.get(position);
		}

		// 这个方法用来判断是否由对象生成界面
		@Override
		public final boolean isViewFromObject(View page, Object object) {
			return page == object;
		}

		// 这个方法用来销毁页卡
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) this.pageViews.get(position));
		}

      final MyAudioView view;
      private List pageViews;
  }
