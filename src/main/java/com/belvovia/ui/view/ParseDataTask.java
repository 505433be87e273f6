/*
 * Background task that turns the home-page JSON into tab titles, shared categories and a pager
 * adapter for RecomHomeView. It then posts UpdateViewsRunnable to the view's handler to attach
 * them. It runs only when mmm_error is 0, or absent, since optInt defaults to 0. Otherwise it does
 * nothing and the loading view stays as it is.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;

import com.belvovia.adapter.PageInfo;
import com.belvovia.adapter.ViewPagerAdapter;
import com.belvovia.config.AppHelper;
import com.belvovia.log.Logger;
import com.belvovia.model.Category;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.view.manager.ViewParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

final class ParseDataTask extends AsyncTask {
	final RecomRequestCallback callback;
	final JSONObject json;

	ParseDataTask(RecomRequestCallback callback1, JSONObject object) {
		callback = callback1;
		json = object;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		if (json.optInt("mmm_error") == 0) {
			JSONArray cataoryArray = json.optJSONArray("data");
			int catoryCount = cataoryArray.length();
			// titles gets one entry per category. Each category is appended to the static
			// collected list, which RecomHomeView.refresh clears before each reload.
			callback.owner.titles = new String[catoryCount];
			for (int i = 0; i < catoryCount; i++) {
				Category category = new Category(cataoryArray.optJSONObject(i));

				callback.owner.titles[i] = category.name;
				RecomHomeView.collected.add(category);
			}

			RecomHomeView view = callback.owner;
			ArrayList infos = new ArrayList();
			// Pages are mapped by position: first category to TickerPageView, second to
			// DrawSerialPageView, third to RankView, fourth to RadioView. With two categories only
			// the first two pages exist, and categories beyond four get no page.
			if (RecomHomeView.collected.size() > 0) {
				ViewParam viewParam = new ViewParam();
				viewParam.key = "collection";
				viewParam.extraData = RecomHomeView.collected.get(0);
				infos.add(new PageInfo(TickerPageView.class, viewParam));
			}
			if (RecomHomeView.collected.size() > 1) {
				ViewParam viewParam = new ViewParam();
				viewParam.key = "book";
				viewParam.extraData = RecomHomeView.collected.get(1);
				infos.add(new PageInfo(DrawSerialPageView.class, viewParam));
			}
			if (RecomHomeView.collected.size() > 2) {
				ViewParam viewParam = new ViewParam();
				viewParam.key = "rank";
				viewParam.extraData = RecomHomeView.collected.get(2);
				infos.add(new PageInfo(RankView.class, viewParam));
			}
			if (RecomHomeView.collected.size() > 3) {
				ViewParam viewParam = new ViewParam();
				viewParam.key = "radio";
				viewParam.extraData = RecomHomeView.collected.get(3);
				Logger.logDebug("RL", "电台=="
						+ ((Category) RecomHomeView.collected.get(3))
								.data.toString());
				infos.add(new PageInfo(RadioView.class, viewParam));
			}

			Logger.logDebug("RHV", "makeAdapter1");
			view.adapter = new ViewPagerAdapter(infos);
			view.adapter.setParentView(view);
			// The first page counts as selected: playIndex is reset to 0 and an analytics event
			// for page 0 is tracked, as onPageSelected does for later pages.
			int j = 0;
			AppHelper.playIndex = j;
			Logger.logDebug("--->", (new StringBuilder("PageSelected---position==")).append(j)
					.append("---Page==").append(AnalyticsHelper.getRecomViewName(j))
					.toString());
			AnalyticsHelper.trackEvent(AnalyticsHelper.getRecomViewName(j));

			view.handler.post(new UpdateViewsRunnable(view));
		}

		return null;
	}
}
