/*
 * Callback for the collection edit menu opened by CollectionListView. Menu id 1 deletes the
 * checked tracks: it reads them from TrackCell's checked map, removes them from the page's items,
 * sends them to the device as a bulk delete and leaves edit mode. Menu id 2 just leaves edit mode
 * and drops the blank bottom row. Both paths reset the page flags that the handler's code 13 also
 * resets and hide the main menu; any other id is ignored.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/*
 * 收藏列表编辑菜单回调
 */
final class CollectionMenuListener implements SelectionCallback {
	final CollectionListView page;
	final MainActivity activity;
	CollectionMenuListener(CollectionListView page,MainActivity activity){
		this.page = page;
		this.activity = activity;
	}
	@Override
	public final void onSelected(int nMenuId) {
                Logger.logDebug("aa","menuType--"+nMenuId);
                switch (nMenuId) {
                //批量删除
        	case 1:
            	Iterator iterator = TrackCell.getCheckedMap().entrySet().iterator();    
    			Logger.logDebug("aa","OnBtnClickListener--");      
    	            // With nothing checked, a prompt toast is shown instead of deleting.
    	            if (iterator.hasNext()) {
    	            	Logger.logDebug("aa","OnBtnClickListener-1-");
    	            	// Without a device connection nothing changes and edit mode stays on;
    	            	// break leaves the switch.
    	            	if(!DlnaController.getInstance().isConnected()){
    						ToastManager.showToast(page.getContext().getResources().getString(R.string.error_not_connected));
    						break;
    					}
    					Logger.logDebug("aa","OnBtnClickListener-2-");  
    	            	ArrayList cellItems = new ArrayList();
    	            	ArrayList<Track> delItems = new ArrayList<Track>();
    	                
    	                while (iterator.hasNext()) {
    	                    @SuppressWarnings("unchecked")
    							Map.Entry<Integer, Track> e = (Map.Entry<Integer, Track>) iterator.next();
    	                    // Keys are adapter positions and values their tracks; the position
    	                    // indexes adapterItems, which mirrors the adapter rows built from
    	                    // items.
    	                    Integer p = e.getKey();//get position
    	                    delItems.add(e.getValue());
    	                    cellItems.add(page.adapterItems.get(p));
    	                    // Tracks are removed from items by object, not by position.
    	                    page.items.remove(e.getValue());
    	                }
    	                Logger.logDebug("aa","OnBtnClickListener-3-");  
    					/*
    					 * 删除收藏列表歌曲
    					 */
    		    		CollectionListView.removeFromCollection(delItems);
    		    		
    		    		// This path leaves the adapter rows and the blank bottom row in place; the
    		    		// handler re-requests the collection when the bulk-delete result arrives
    		    		// as code 27.
    		    		page.adapter.selectable = false;
                        page.adapter.multiSelect = false;
                        page.actionButton.setText("编辑");
                        page.selectBox.setVisibility(View.GONE);
                        if (page.bottomBar != null) {
                            int i = page.adapter.getCount() > 0 ? View.VISIBLE : View.GONE;
                            page.bottomBar.setVisibility(i);
                        }
                        page.editMode = false;
                        page.selectAll = true;
                        activity.hideMenu();
    	            }else{
    	            	ToastManager.showToast(page.getContext().getResources().getString(R.string.note_choice_collection));	
    	            }
                break;
            //取消编辑
            case 2:
             	  Logger.logDebug("aa","key onClick-编辑-");  
                   page.adapter.selectable = false;
                   page.adapter.multiSelect = false;
                   page.actionButton.setText("编辑");
                   page.selectBox.setVisibility(View.GONE);
                   if (page.bottomBar != null) {
                       int i = page.adapter.getCount() > 0 ? View.VISIBLE : View.GONE;
                       page.bottomBar.setVisibility(i);
                   }
                   page.editMode = false;
                   page.selectAll = true;
                   MainActivity mainActivity = activity;
                   mainActivity.hideMenu();
                       	// Removes the last row, the blank item added on entering edit mode; the
                       	// count check avoids an index of -1.
                       	if(page.adapter.getCount() != 0){
                       		page.adapter.removeItem(page.adapter.getCount()-1);
                       	}
                   page.adapter.notifyDataSetChanged();
        	break;
		default:
			break;
		 }
	}
}
