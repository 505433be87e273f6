/*
 * WebView page: init sets up the settings, both clients and analytics, and refresh loads the URL,
 * so refresh depends on init having created webView. webView and progressBar are package-private
 * and are read by WebPageViewClient and WebPageChromeClient. Analytics page start and end follow
 * window attach and detach.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Titled page that loads the URL in mViewParam.extraData. mViewParam.pageName tags the analytics page
 * start and end.
 */
public class WebPageView extends TitledPageView
{
  WebView webView;
  ProgressBar progressBar;
  /**
   * Analytics tag; it keeps this default when init runs without mViewParam.
   */
  private String pageTag = "WapPageView";

  public WebPageView(Context paramContext)
  {
    super(paramContext);
  }

  public void init()
  {
    setContentView(R.layout.wap_page);
    if (this.mViewParam != null)
    {
      setTitle(this.mViewParam.title);
      this.pageTag = this.mViewParam.pageName;
    }
    this.webView = ((WebView)findViewById(R.id.webView));
    this.progressBar = ((ProgressBar)findViewById(R.id.loading_process_dialog_progressBar));
    // A max of 10000 matches WebPageChromeClient, which multiplies 0–100 progress by 100.
    this.progressBar.setMax(10000);
    WebSettings localWebSettings = this.webView.getSettings();
    localWebSettings.setBuiltInZoomControls(true);
    // Cache mode 1 is LOAD_CACHE_ELSE_NETWORK: a cached copy is used whenever one exists, even if
    // it has expired.
    localWebSettings.setCacheMode(1);
    localWebSettings.setRenderPriority(WebSettings.RenderPriority.LOW);
    localWebSettings.setJavaScriptEnabled(true);
    this.webView.setWebViewClient(new WebPageViewClient(this));
    this.webView.setWebChromeClient(new WebPageChromeClient(this));
    Activity localActivity = getAttachActivity();
    if ((localActivity != null) && (localActivity.getWindow() != null))
      localActivity.getWindow().setSoftInputMode(18);
    AnalyticsHelper.attachWebAnalytics(this.webView, new WebPageChromeClient(this));
    super.init();
  }

  protected void onAttachedToWindow()
  {
    Logger.logDebug("WapPageView", "WapPageView onAttachedToWindow:" + this.pageTag);
    MobclickAgent.onPageStart(this.pageTag);
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    MobclickAgent.onPageEnd(this.pageTag);
    Logger.logDebug("WapPageView", "WapPageView onDetachedFromWindow:" + this.pageTag);
    super.onDetachedFromWindow();
  }

  public void refresh()
  {
    super.refresh();
    String str = String.valueOf(this.mViewParam.extraData);
    this.webView.loadUrl(str);
  }
}
