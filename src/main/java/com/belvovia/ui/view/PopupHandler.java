/*
 * Main-thread handler tied to one PopupDialog. On message 19 it puts the count from arg1 into the
 * delete button's label; other messages pass through to the base Handler.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.log.Logger;

final class PopupHandler extends Handler {
    final PopupDialog popup;

    PopupHandler(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 19:
                Logger.logDebug("vivo", "handleMessage--EventMg.tags.COLLECT_DELETE_NUM_SHOW");
                int size = message.arg1;
                Logger.logDebug("vivo", (new StringBuilder("size==")).append(size).toString());
                // A positive count adds " ( n )" to the label, so 3 gives the label followed by "(
                // 3 )". Zero or a negative count restores the plain label. deleteButton must
                // already be set, which only type 22 does.
                if (size > 0)
                    popup.deleteButton.setText((new StringBuilder("\u5220\u9664( ")).append(size).append(" )").toString());
                else
                    popup.deleteButton.setText("\u5220\u9664");
                break;
        }
        super.handleMessage(message);
    }
}
