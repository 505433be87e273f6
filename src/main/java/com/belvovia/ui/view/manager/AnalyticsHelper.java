/*
 * Static helpers that map a recommendation tab index to a view name, start the analytics and
 * feedback services, and send named events to Umeng's MobclickAgent. Every call uses the shared
 * application context from AppConfig.
 */
package com.belvovia.ui.view.manager;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvovia.config.AppConfig;
import com.umeng.fb.FeedbackAgent;

import java.util.Map;

public final class AnalyticsHelper {

	public static int lastIndex = -1;
	
	/**
	 * Tab indexes 0 to 3 map to fixed names. Any other index, such as -1, returns null, so callers
	 * must handle a null name.
	 */
	public static String getRecomViewName(int index)
	{
		String viewName = null;
		switch(index)
		{
		case 0:
			viewName = "RecomCollectionView";
			break;
		case 1:
			viewName = "RecomDrawView";
			break;
		case 2:
			viewName = "RecomRankView";
			break;
		case 3:
			viewName = "RecomRadioView";
			break;
			
		}
		
		return viewName;
	}
	
	public static void setupAnalytics()
	{
		com.umeng.a.g.c();
		com.umeng.a.g.b();
		com.umeng.a.g.c(AppConfig.appContext);
		
		 // Starts a sync of the default feedback conversation. Developer replies it finds are
		 // passed to FeedbackReplyListener, which posts a notification.
		 FeedbackAgent agent = new FeedbackAgent(AppConfig.appContext);
	        agent.getDefaultConversation().sync(new FeedbackReplyListener());
	}
	
	public static void attachWebAnalytics(WebView webview, WebChromeClient client)
	{
		new com.umeng.a.h(AppConfig.appContext, webview, client);
		
	}
	
	public static void trackEvent(String paramString)
	{
		com.umeng.analytics.MobclickAgent.onEvent(AppConfig.appContext, paramString);
	}
	
	public static void trackEventWithParams(String paramString, Map map)
	{
		com.umeng.analytics.MobclickAgent.onEvent(AppConfig.appContext, paramString, map);
	}
	
	
}
