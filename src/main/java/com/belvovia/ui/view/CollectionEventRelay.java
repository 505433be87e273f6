/*
 * Event-bus listener that turns bus events into messages on the page's handler, so the work runs
 * on that handler's thread rather than the posting thread. Codes 9, 13, 27 and 31 keep their
 * number, while 21 becomes 25 (clear select-all) and 22 becomes 26 (select all). Code 9 expects an
 * Integer position, carried in arg1; 13, 27 and 31 pass data as obj, and 21 and 22 ignore it.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

final class CollectionEventRelay implements EventListener {
    final CollectionListView page;

    CollectionEventRelay(CollectionListView page) {
        this.page = page;
    }

    @Override
    public final void handle(int eventCode, Object data) {
        switch (eventCode) {
        case 9: {
            Message message = new Message();
            // Unboxing requires data to be a non-null Integer.
            message.arg1 = (Integer) data;
            message.what = 9;
            page.handler.sendMessage(message);
        } break;
        
        case 13: {
            Message message = new Message();
            message.obj = data;
            message.what = 13;
            page.handler.sendMessage(message);
            } break;
            
        case 21: {
            Message message = new Message();
            message.what = 25;
            page.handler.sendMessage(message);
        } break;
            
        case 22: {
            Message message = new Message();
            message.what = 26;
            page.handler.sendMessage(message);
        } break;

        case 27: {
            Message message = new Message();
            message.obj = data;
            message.what = 27;
            page.handler.sendMessage(message);
        } break;

        case 31:
            page.handler.sendMessage(page.handler.obtainMessage(
                    31, data));
            break;
        default:
            break;
        }
    }
}
