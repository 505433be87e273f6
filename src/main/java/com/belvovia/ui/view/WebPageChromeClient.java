/*
 * Chrome client that drives the page's progress bar and uses each received page title as the page
 * title.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebPageChromeClient extends WebChromeClient
{
  final WebPageView owner;

  WebPageChromeClient(WebPageView paramWebPageView)
  {
    this.owner = paramWebPageView;
  }

  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    // WebView progress runs from 0 to 100 and WebPageView sets the bar's max to 10000. Progress
    // 100 gives 10000 and hides the bar, while 42 shows 4200.
    if (paramInt * 100 == this.owner.progressBar.getMax())
    {
      this.owner.progressBar.setVisibility(View.GONE);
    }
    else
    {
      this.owner.progressBar.setVisibility(View.VISIBLE);
      this.owner.progressBar.setProgress(paramInt * 100);
      super.onProgressChanged(paramWebView, paramInt);
    }
  }

  public final void onReceivedTitle(WebView paramWebView, String paramString)
  {
    this.owner.setTitle(paramString);
    super.onReceivedTitle(paramWebView, paramString);
  }
}
