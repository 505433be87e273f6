/*
 * Back button handler for titled pages: when the page's interceptBackPressed returns true the
 * press is consumed; otherwise the hosting context, cast to DMBaseActivity, performs its normal
 * back navigation.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;

final class TitleBackClickListener implements View.OnClickListener {

    final TitledPageView page;

    TitleBackClickListener(TitledPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View view) {
    	Logger.logDebug("zhangsan","SwipeBackSubView--onClick"); 
        if(page.interceptBackPressed()){
        	Logger.logDebug("zhangsan","SwipeBackSubView--interceptBackPressed");  
		} else {
			Logger.logDebug("zhangsan","SwipeBackSubView--onBackPressed"); 
			((DMBaseActivity) page.getContext()).onBackPressed();
		}
    }
}
