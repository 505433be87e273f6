/*
 * Forwards event-bus notifications for tags 17 and 55 to the refreshHandler of an AccountInfoView,
 * so the view handles them through that handler instead of on the thread that posted the event.
 * Every other tag is ignored.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class AccountInfoObserver implements EventListener {
    final AccountInfoView accountInfoView;

    AccountInfoObserver(AccountInfoView accountInfoView1) {
        this.accountInfoView = accountInfoView1;
    }

    @Override
    public final void handle(int tag, Object t) {
        Logger.logDebug("vivo",
                "修改宝宝头像的接受者---onNotifyObserver-0-");
        // Both cases carry the tag as the message's what and the event payload as obj. Case 17
        // builds a fresh Message, while case 55 takes one from the handler's pool.
        switch (tag) {
            case 17:
                Message msg2 = new Message();
                msg2.obj = t;
                msg2.what = 17;
                this.accountInfoView.refreshHandler.sendMessage(msg2);
                break;

            case 55:

                this.accountInfoView.refreshHandler
                        .sendMessage
                                (this.accountInfoView.refreshHandler
                                        .obtainMessage
                                                (tag,
                                                        t));
                break;

            default:
                break;
        }
    }


}
