/*
 * Link handler for WebPageView: a URL ending in .apk goes to an ACTION_VIEW intent, and every
 * other URL is loaded into the same WebView.
 */
package com.belvovia.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageViewClient extends WebViewClient
{
  final WebPageView owner;

  WebPageViewClient(WebPageView paramWebPageView)
  {
    this.owner = paramWebPageView;
  }

  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    if (paramString.endsWith(".apk"))
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
      this.owner.getContext().startActivity(localIntent);
      // Returning false lets the WebView go on with the .apk URL itself after the intent starts.
      return false;
    }
    this.owner.webView.loadUrl(paramString);
    return true;
  }
}
