/*
 * Runs the loading messages that PullListContainerView posts: what 1 shows, 2 hides, and other
 * codes are ignored. obj must be the target PullListContainerView.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

final class PullListHandler extends Handler
{

    PullListHandler()
    {
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        PullListContainerView view = (PullListContainerView)message.obj;
        switch(message.what)
        {
        case 1:
            view.showLoading();
            break;

        case 2:
            view.hideLoading();
            break;
        }
    }
}
