/*
 * Opens an in-app web page view for a URL, or shows a toast when the URL is blank or does not
 * start with a web prefix.
 */
package com.belvovia.ui.view.manager;

import android.content.Context;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.WebPageView;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

public final class ViewStarter {

    public static void start(Context context, String url, String title) {
        Logger.logDebug("ViewStarter", (new StringBuilder("ViewStarter:")).append(url).toString());
        if (StringUtil.isBlank(url)) {
            ToastManager.showToast(context.getResources().getString(R.string.url_empty));
        } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {
            if (url.startsWith("www.")) {
                url = (new StringBuilder("http://")).append(url).toString();
            }
            // The context must be a DMBaseActivity, or this cast throws ClassCastException.
            DMBaseActivity activity = (DMBaseActivity) context;
            ViewParam param = new ViewParam();
            // The URL travels in extraData, and the title serves as both the page title and the
            // page name.
            param.extraData = url;
            param.title = title;
            param.pageName = title;
            activity.showView(WebPageView.class, param);
        } else {
            ToastManager.showToast(context.getResources().getString(R.string.url_void));
        }
    }
}
