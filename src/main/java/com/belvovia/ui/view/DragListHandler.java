/*
 * Handles two DragListView messages: 4097 resets the drag and refreshes the list, and 4098
 * auto-scrolls by the amount in arg1.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

final class DragListHandler extends Handler
{
    
    
	DragListHandler(DragListView draglistview)
	{
		super();
		dragListView = draglistview;
	}

	final DragListView dragListView;

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
	        case 4097: 
	        	dragListView.resetDrag();
	            DragListView draglistview = dragListView;
	            int i = message.arg1;
	            draglistview.refreshList();
	            break;
	        case 4098:
	            dragListView.autoScroll(message.arg1);
	            break;
        }
    }
}
