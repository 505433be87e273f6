/*
 * Runs the loading messages that DragListContainerView posts: what 1 shows, 2 hides, and other
 * codes are ignored. obj must be the target DragListContainerView.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

final class DragListHandler2 extends Handler
{

    DragListHandler2()
    {
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        DragListContainerView view = (DragListContainerView)message.obj;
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
