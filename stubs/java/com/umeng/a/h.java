// Stand-in for Umeng analytics' web-page bridge, reached by its obfuscated name (com.umeng.a.h): lets the page's
// script record page views and events as "MobclickAgent", and keeps the app's chrome client on the view.
package com.umeng.a;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

public class h {
	private final Context context;

	public h(Context context, WebView view, WebChromeClient client) {
		this.context = context;
		view.getSettings().setJavaScriptEnabled(true);
		view.addJavascriptInterface(this, "MobclickAgent");
		view.setWebChromeClient(client);
	}

	@JavascriptInterface
	public void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	@JavascriptInterface
	public void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	@JavascriptInterface
	public void onEvent(String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
