/*
 * Bridges event-bus callbacks for tags 18 and 6 to ManageView.handler. Each is reposted with the
 * same tag as what and the payload as obj, so ManageViewHandler applies it on its own thread.
 * Other tags are dropped.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class UserInfoObserver implements EventListener {
    final ManageView manageView;

    UserInfoObserver(ManageView manageView) {
        this.manageView = manageView;
    }

    @Override
    public final void handle(int tag, Object args) {
        Logger.logDebug("vivo",
                "修改宝宝头像的接受者---onNotifyObserver-0-");
        switch (tag) {
            case 18:
                this.manageView.handler
                        .sendMessage
                                (this.manageView.handler.obtainMessage
                                        (18, args));
                break;

            case 6:
                this.manageView.handler
                        .sendMessage
                                (this.manageView.handler.obtainMessage
                                        (6, args));

                break;

            default:
                break;
        }
    }
}
