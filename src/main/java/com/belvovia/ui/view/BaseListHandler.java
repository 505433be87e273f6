/*
 * Dispatches messages whose obj is a BaseListView: code 1 calls its showStatus, code 2 its
 * hideStatus, and any other code is ignored.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

final class BaseListHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseListView basePullListView = (BaseListView) msg.obj;
        switch (msg.what) {
        case 1:
            basePullListView.showStatus();
            break;
        case 2:
            basePullListView.hideStatus();
        default:
            break;
        }
    }
}
