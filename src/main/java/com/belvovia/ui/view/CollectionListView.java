/*
 * Collection list page: refresh asks the device for the collection, and results handled as code 27
 * reach CollectionListHandler2 through CollectionEventRelay, which refills items and calls
 * refreshList to rebuild the MultiTypeAdapter. init registers the relay for six event codes and
 * onDismiss unregisters it, so events reach the page only between those calls. The title action
 * enters edit mode: it appends a blank bottom row and opens a menu handled by
 * CollectionMenuListener. editMode, selectAll and the adapter's selectable and multiSelect flags
 * are shared with those helpers and are reset together on exit.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListView extends BaseListView implements AdapterView.OnItemClickListener{
	/**
	 * Raw Track list backing the page; it is created in init, so refreshList and the handlers need
	 * init to have run.
	 */
	List items ;
    
	/**
	 * CellItem rows rebuilt from items in refreshList; CollectionMenuListener looks rows up here
	 * by adapter position.
	 */
	ArrayList adapterItems = new ArrayList();
    String alarmTrackId;
    
    MultiTypeAdapter adapter = null;
    // 是否编辑
    boolean editMode = false;
    
    /**
     * Flipped on each Edit press before use, so starting at true means the first press checks
     * nothing.
     */
    boolean selectAll = true;
    
    /**
     * Handler() binds this handler to the looper of the thread that constructs the page.
     */
    Handler handler= new CollectionListHandler2(this);    
    private ListenerAdapter eventSubscriber = new ListenerAdapter(new CollectionEventRelay(this));

    
    LinearLayout bottomBar = null;
    
	public CollectionListView(Context context) {
		super(context);
	}

    /*
     * 通知设备批量删除收藏列表歌曲
     */
    static void removeFromCollection(ArrayList tracks) {
		// Each track becomes an object with id, name, artist and url (taken from the audio field);
		// a put failure is logged and the partial object is still sent, and an empty list still
		// sends an empty array.
		JSONArray list =new JSONArray();
		for(int k=0;k<tracks.size();k++){
			Track track=(Track)tracks.get(k);
			JSONObject jo = new JSONObject();
			try {
				jo.put("id", track.getId());
				jo.put("name", track.getName());
				jo.put("artist", track.getArtist());
				jo.put("url", track.getAudio());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.put(jo);
		}
		Logger.logDebug("aa","bulkDelCollectionList--"+list.toString());
		DlnaController.getInstance().bulkDeleteCollection(list.toString());
    }

    public final void refreshList() {
        // One adapter is reused and cleared rather than replaced, so the list view keeps the same
        // adapter instance.
        if (adapter == null) {
            adapter = new MultiTypeAdapter(getContext());
        } else {
            adapter.clearItems();
        }
        adapterItems.clear();
        if(items.size()>0){
    	for(int i=0;i<items.size();i++){
	    	Logger.logDebug("aa","SongListView---refresh--");  
	    	Track track=(Track) items.get(i);
	    	TrackAdapterPair trackAdapterPair = new TrackAdapterPair(track, adapter);
			// Every row is view type 46, wrapping its track together with the adapter.
			CellItem cellItem = new CellItem(46, trackAdapterPair);
			adapterItems.add(cellItem);
        }
        }
        adapter.addItems(adapterItems, -1);
        // The adapter is attached on first fill or when it is empty; otherwise it is already
        // attached and a change notification is enough.
        if (listView.getAdapter() == null || adapter.getCount() <= 0) {
            listView.setAdapter(adapter);
        } else {
        	adapter.notifyDataSetChanged();
        }
        if (bottomBar != null) {
            // The play-all bar shows only when there is at least one row.
            int i = adapter.getCount() > 0 ? View.VISIBLE : View.GONE;
            bottomBar.setVisibility(i);
        }
        // Hides the status panel at once, cancelling the delayed show queued by refresh.
        hideStatusNow();
    }

    @Override
    public void init() {
        super.init();
        setTitleText("贝比猫收藏列表");
        selectView.setVisibility(View.VISIBLE);
        actionButton.setText("编辑");
        selectView.setOnClickListener(this);
        items = new ArrayList<Track>();
        // 订阅列表编辑与设备返回结果的事件
        EventBus.getInstance().register(9,eventSubscriber);
        EventBus.getInstance().register(13,eventSubscriber);
        EventBus.getInstance().register(22,eventSubscriber);
        EventBus.getInstance().register(21,eventSubscriber);
        EventBus.getInstance().register(27,eventSubscriber);
        EventBus.getInstance().register(31,eventSubscriber);
        
        listView.setOnItemClickListener(this);
        
        // Re-parents the list: it is pulled out of its layout parent and the base class's blank
        // header is removed, and below it is placed in a vertical LinearLayout whose top margin of
        // one title row replaces that header.
        ViewGroup parnet = (ViewGroup) listView.getParent();
        parnet.removeView(listView);
        
        
        View headerView = listView.findViewWithTag("list_head_pad_view");
        if(headerView != null) {
            listView.removeHeaderView(headerView);
        }
        int paddingHeight = getResources().getDimensionPixelSize(R.dimen.title_item_height);
        
        LinearLayout parView = new LinearLayout(getContext());
        parView.setOrientation(LinearLayout.VERTICAL);
        

        LayoutInflater inflater = LayoutInflater.from(getContext());
         
        // 底部全部播放按钮
        bottomBar = (LinearLayout) inflater.inflate(R.layout.play_list_bottom, null);
        Button bulkPlay = (Button) bottomBar.findViewById(R.id.button_play_all);
        bulkPlay.setOnClickListener(this);
        // Stays hidden until refreshList finds at least one row.
        bottomBar.setVisibility(View.GONE);
        

      
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lps.setMargins(0, paddingHeight, 0, 0);
        
        parnet.addView(parView, lps);
        // bottomBar is added first, so in the vertical layout it sits above the list.
        parView.addView(bottomBar);  
        parView.addView(listView);
       

    }
    
    @Override
	public boolean interceptBackPressed() {
    	// Hides the main menu on every back check, then returns the superclass decision.
    	MainActivity.hideMenu();	
        return super.interceptBackPressed();
	}

	@Override
	public void onClick(final View view) {
        // The base class handles the back_view click.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.button_play_all:
        	  // Play-all needs a renderer; without one a not-connected toast is shown.
        	  if(DlnaController.getInstance().getRenderer()!=null){
        		  DlnaController.getInstance().getRenderer().commonInterface("playCollectList",null);
    	        }else{
    	        	ToastManager.showToast(this.getContext().getResources().getString(R.string.error_not_connected));
    	        }	
        	break;
        case R.id.key_onclick:
            Logger.logDebug("aa","key onClick--");
            if (adapter != null && adapter.getCount() > 0) {
                selectBox.setVisibility(View.VISIBLE);
                actionButton.setText("全选");
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }
                Logger.logDebug("aa","key onClick-1-");  
                // Only the first press of an edit session counts the tracks, adds the blank bottom
                // row and opens menu dialog 22; later presses just toggle select-all.
                if (!editMode) {
                	Logger.logDebug("aa","key onClick-2-");  
                    // Set before the blank row is inserted, so the total counts tracks only.
                    TrackCell.setTotalCount(adapter.getCount());
                    //添加底部空项
                    if(adapter.getCount() != 0) {
                    	CellItem bottomItem =
                    			new CellItem(42, "");
                    	adapter.insertItem(bottomItem, adapter.getCount());
                    	listView.setAdapter(adapter);
                    	adapter.notifyDataSetChanged();
                    }
                    
                    //弹出编辑列表
                    MainActivity mainActivity = (MainActivity) getContext();
                    mainActivity.showDialog(22,null,null,
                    		new CollectionMenuListener(this,mainActivity),null);
                }
                Logger.logDebug("aa","key onClick-3-");      
                editMode = true;
                adapter.selectable = editMode;
                // Each press flips selectAll: with 5 tracks plus the blank row, true checks rows
                // up to index 5 (count 6 minus one) and posts 5; false clears the checks and posts
                // -1.
                selectAll = !selectAll;
                adapter.multiSelect = selectAll;
                final int totalCount;
                if (adapter.multiSelect) {
                	Logger.logDebug("aa","key onClick-4-");     
                    selectBox.setChecked(true);
                    
                    totalCount = adapter.getCount() == 0 ? 0 : adapter.getCount() - 1;
                    TrackCell.fillCheckedMap(adapter, totalCount);
                    
                } else {
                	Logger.logDebug("aa","key onClick-5-");     
                    selectBox.setChecked(false);
                    TrackCell.clearCheckedMap();
                    totalCount = -1;
                }
                Logger.logDebug("aa","key onClick-6-");   
                // Tells listeners the selection bound, or -1 when the selection was cleared.
                EventBus.getInstance().post(19, Integer.valueOf(totalCount));
                adapter.notifyDataSetChanged();
            } else {
            	ToastManager.showToast("没有编辑内容");
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDismiss() {
        super.onDismiss();
        // Without this, the relay would keep forwarding events to a dismissed page.
        EventBus.getInstance().unregister(eventSubscriber);
        
    }

    @Override
    public void refresh() {
        // The base refresh queues the delayed status panel; the device request follows.
        super.refresh();
        DlnaController.getInstance().getCollectionList();
    }
	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long id) {
		/*
		 * 单选播放歌曲
		 */
        int index = position - listView.getHeaderViewsCount();
        // 编辑状态下最后一项为底部空项，点击无效
        if (!editMode
                || index != adapter.getCount() - 1) {
            CellItem item = adapter.getItemAt(index);
        	Track track = ((TrackAdapterPair) item.data).track;
        	PlayerCtrl.ins().addTrackToPlay(track );
        	adapter.notifyDataSetChanged();
        }
		
	}
   
}
