/*
 * Runs download-list refreshes on the handler's thread. Messages 6, 7 and 44 come from
 * DownLoadObserver. Each one changes the adapter data of the owning DownloadListView, notifies the
 * adapter, and shows the empty view when no data is left. After every message, including unknown
 * codes, the handler relabels the toggle button by whether DownloadManager reports an active
 * download, and it hides the header layout when the adapter has no rows.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.belvovia.download.DownloadManager;
import com.belvovia.log.Logger;

final class DownLoadHandler extends Handler
{
    
    
	DownLoadHandler(DownloadListView downloadlistview)
	{
		super();
		downLoadView = downloadlistview;
	}
    /**
     * Owning list view; its adapter, toggleButton, headerLayout and showEmptyView are all used
     * from here.
     */
    final DownloadListView downLoadView;

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 44: // ','
            Logger.logDebug("qq", "DownLoadView---handleMessage--EventMg.tags.NOTIFY_DOWN_ITEM_DELETE_ALL");
            if(downLoadView.adapter != null)
            {
                // Data is cleared before notifyDataSetChanged so the list redraws with no rows;
                // the getData check below then shows the empty view.
                downLoadView.adapter.clearData();
                Logger.logDebug("qq", "DownLoadView---handleMessage--adapter\uFF01=null");
                downLoadView.adapter.notifyDataSetChanged();
            }
            if(downLoadView.adapter.getData() == null || downLoadView.adapter.getData().size() == 0)
            {
                downLoadView.showEmptyView();
            }
            break;

        case 6: // '\006'
            Logger.logDebug("qq", "DownLoadView---handleMessage--EventMg.tags.NOTIFY_DOWN_ITEM_CHANGED");
            if(downLoadView.adapter != null)
            {
                // Code 6 always refreshes with argument 0, while code 7 passes the position
                // carried in arg1.
                downLoadView.adapter.updateData(0);
                Logger.logDebug("qq", "DownLoadView---handleMessage--adapter\uFF01=null");
                downLoadView.adapter.notifyDataSetChanged();
            }
            if(downLoadView.adapter.getData() == null || downLoadView.adapter.getData().size() == 0)
            {
                downLoadView.showEmptyView();
            }
            break;

        case 7: // '\007'
            Logger.logDebug("qq", "DownLoadView---handleMessage--EventMg.tags.NOTIFY_DOWN_ITEM_DELETE");
            // arg1 is filled in by DownLoadObserver from the Integer sent with event 7.
            int i = message.arg1;
            Logger.logDebug("qq", (new StringBuilder("DownLoadView---position==")).append(i).toString());
            if(downLoadView.adapter != null)
            {
                downLoadView.adapter.updateData(i);
                Logger.logDebug("qq", "DownLoadView---handleMessage--adapter\uFF01=null");
                downLoadView.adapter.notifyDataSetChanged();
            }
            if(downLoadView.adapter.getData() == null || downLoadView.adapter.getData().size() == 0)
            {
                downLoadView.showEmptyView();
            }
            break;
        }
        Button button = downLoadView.toggleButton;
        DownloadManager.getInstance();
        String s;
        // The label follows the download state: one string while downloading, the other when not.
        if(DownloadManager.isDownloading())
            s = "\u6682\u505C";
        else
            s = "\u7EE7\u7EED";
        button.setText(s);
        // 8 and 0 are View.GONE and View.VISIBLE, so a getCount() of 0 hides the header and 3
        // shows it.
        downLoadView.headerLayout.setVisibility(downLoadView.adapter.getCount() <= 0 ? 8 : 0);
        super.handleMessage(message);
    }
}
