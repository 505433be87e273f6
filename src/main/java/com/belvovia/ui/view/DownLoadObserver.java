/*
 * Bridges event-bus notifications to DownloadListView. Event codes 6, 7 and 44 are reposted as
 * messages of the same code to the view's handler, so DownLoadHandler updates the list on that
 * handler's thread. Other codes are only logged.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;
import com.belvovia.log.Logger;

final class DownLoadObserver implements EventListener
{
    
	DownLoadObserver(DownloadListView downloadlistview)
	{
	    
		downLoadView = downloadlistview;
		
	}
    final DownloadListView downLoadView;

    @Override
    public final void handle(int i, Object obj)
    {
        Logger.logDebug("qq", "DownLoadView---onNotifyObserver-0-");
        switch(i)
        {
	        case 6: // '\006'
	            Logger.logDebug("qq", "DownLoadView---onNotifyObserver--");
	            downLoadView.handler.sendEmptyMessage(6);
	            break;
	        case 7: // '\007'
	            Logger.logDebug("qq", "DownLoadView---onNotifyObserver--NOTIFY_DOWN_ITEM_DELETE");
	            Message message2 = new Message();
	            // obj must be an Integer here; a null or any other type throws before anything is
	            // sent.
	            message2.arg1 = ((Integer)obj).intValue();
	            message2.what = 7;
	            downLoadView.handler.sendMessage(message2);
	            break;
	        case 44: // ','
	            Logger.logDebug("qq", "DownLoadView---onNotifyObserver--NOTIFY_DOWN_ITEM_DELETE_ALL");
	            Message message1 = downLoadView.handler.obtainMessage(44);
	            downLoadView.handler.sendMessage(message1);
	            break;
        }
        return;
    }
}
