/*
 * Runs FindView's delayed DLNA work on the handler's thread. Message 111 starts DLNA, shows state
 * 2 and schedules 333 after 2000 ms, and 333 recomputes the state. Message 222 stops DLNA and
 * shows state 1. Message 444 unchecks the switch, which leads to 222 through FindView's listener.
 * Message 0 only initialises DLNA.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.device.client.DlnaController;

final class FindViewHandler extends Handler
{

	FindViewHandler(FindView findview)
	{
		super();
		view = findview;
	}

	final FindView view;

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
	        case 0: // '\0'
	            view.handler.removeMessages(0);
	            DlnaController.getInstance().init(view.getContext());
	            break;
	        case 222:
	            view.handler.removeMessages(1);
	            DlnaController.getInstance().stopDlna();
	            view.setState(1);
	            break;
	        case 111:
	            // Dropping a pending 0 keeps that message from initialising DLNA a second time.
	            view.handler.removeMessages(0);
	            DlnaController.getInstance().init(view.getContext());

	            view.setState(2);
	            sendEmptyMessageDelayed(333, 2000L);
	            break;
	        case 333:
	            view.updateState();
	            break;
	        case 444:
	            view.switchButton.setChecked(false);
	            break;
        }
    }
}
