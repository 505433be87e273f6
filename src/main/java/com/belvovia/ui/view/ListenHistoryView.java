/*
 * Lists previously played tracks, plays a track when its row is tapped, and offers an edit mode
 * for selecting rows. refresh has the track database load into the shared tracks list, and
 * onComplete turns that list into adapter rows. In edit mode, the select view's click handler adds
 * one extra row at the end, opens a dialog and toggles selection of all rows. It then posts the
 * selected count on the event bus. One event listener is registered for four event types in init
 * and removed on detach.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.db.LocalDatabase;
import com.belvovia.db.TrackDatabase;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

public class ListenHistoryView
  extends BaseListView
  implements AdapterView.OnItemClickListener
{
  private ArrayList adapterItems = new ArrayList<CellItem>();
  Handler handler;
  private ListenerAdapter eventListener;
  /**
   * Becomes true on the first edit click and is never reset here, so the extra end row is inserted
   * only once.
   */
  boolean editing;
  MultiTypeAdapter adapter = null;
  
  LocalDatabase loader;
  ArrayList tracks;
  ArrayList trackCache = new ArrayList();
  
  ArrayList selectedTracks = new ArrayList<Track>();
  
  boolean allSelected = false;
  
  public ListenHistoryView(Context mContext)
  {
    super(mContext);
    this.tracks = new ArrayList<Track>();
    this.handler = new ListenHistoryHandler(this);
    this.eventListener = new ListenerAdapter(new ViewMessageRelay(this));
    this.editing = false;
    // Starts true, so the first edit click flips it to false and clears all checks; the second
    // click selects every row.
    this.allSelected = true;
  }
  
  @Override
  public void init()
  {
    super.init();
    super.setTitleText("试听历史");
    selectView.setVisibility(View.VISIBLE);
    actionButton.setText("编辑");
    selectView.setOnClickListener(this);
    
    this.loader = new LocalDatabase(getContext());
    
    this.listView.setOnItemClickListener(this);
    
    // The same listener serves all four event types, and the single unregister call on detach must
    // undo every one of these registrations.
    EventBus.getInstance().register(10, this.eventListener);
    EventBus.getInstance().register(15, this.eventListener);
    EventBus.getInstance().register(21, this.eventListener);
    EventBus.getInstance().register(22, this.eventListener);
    
  }
  
  @Override
  public boolean interceptBackPressed()
  {
    // The edit bar is hidden before the base class handles back, so it does not stay on screen
    // after leaving.
    MainActivity.hideEditBar();// 返回时
    return super.interceptBackPressed();
  }
  
  @Override
  public void onClick(View paramView)
  {
    Logger.logDebug("aa","ListenHistorylistview---onClick");
    switch (paramView.getId())
    {
      case R.id.key_onclick:
        Logger.logDebug("aa","ListenHistorylistview---R.id.key_onclick");
        // A null or empty adapter skips edit mode, shows a toast and returns before super.onClick.
        if (this.adapter != null && this.adapter.getCount() > 0)
        {
          selectBox.setVisibility(View.VISIBLE);
          actionButton.setText("全选");
          
          // The value posted on event 19 is -1 when the selection is cleared, otherwise the number
          // of track rows.
          int num = 0;
          if (this.editing == false)
          {
            TrackCell.setTotalCount(adapter.getCount());
            Logger.logDebug("lvruijiao", "num=adapter.getCount()=="+adapter.getCount());
            
            if (adapter.getCount() != 0)
            {
              adapter.insertItem(new CellItem(42, ""), adapter.getCount());
              listView.setAdapter(adapter);
              adapter.notifyDataSetChanged();
              Logger.logDebug("lvruijiao", "addItem---size==" + adapter.getCount());
            }
          
            MainActivity localMainActivity = (MainActivity)getContext();
            localMainActivity.showDialog(22, null, null, new TrackActionListener(this,localMainActivity),null);
          
          }
          this.editing = true;
          this.adapter.selectable = this.editing;
          this.allSelected = (!this.allSelected);
          this.adapter.multiSelect = this.allSelected;
          if (this.adapter.multiSelect){
              selectBox.setChecked(true);
              int size = adapter.getCount();
              Logger.logDebug("lvruijiao", "size=="+size);
              // The extra end row is excluded; for example, 5 tracks plus the end row give size 6
              // and num 5.
              num = size == 0 ? 0 : size - 1;
              Logger.logDebug("lvruijiao", "size-1=="+num);
              
            //初始化所有的item都被选中状态
              TrackCell.fillCheckedMap(adapter,num);
          }
          else{
              selectBox.setChecked(false);
              num = -1;
             TrackCell.clearCheckedMap();
          }
         
          EventBus.getInstance().post(19, Integer.valueOf(num));
          adapter.notifyDataSetChanged();
          break;
        }
        //如果adapter.getCount()==0
        ToastManager.showToast("没有编辑内容");
        return;
      default:
        break;
    }
    super.onClick(paramView);
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    MainActivity.hideEditBar();
    EventBus.getInstance().unregister(this.eventListener);
    super.onDetachedFromWindow();
  }
  
  /**
   * Adds one row per loaded track, wrapping each track with the adapter in a pair, and creates the
   * adapter on first use.
   */
  public final void onComplete()
  {
    if (this.tracks != null)
    {// tracks是试听历史记录
      if (adapter == null)
        adapter = new MultiTypeAdapter(getContext());
      for (int i = 0; i < tracks.size(); i++)
      {
        final Track track = (Track)tracks.get(i);
        TrackAdapterPair pair = new TrackAdapterPair(track, adapter);
        adapterItems.add(new CellItem(35, pair));
      }
      adapter.addItems(adapterItems, -1);
      listView.setAdapter(adapter);
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
          long id)
  {
    // List positions include header views, so they are shifted to adapter indices before lookup.
    int num = position - this.listView.getHeaderViewsCount();
    // While editing, the last adapter index is the inserted end row and is ignored; only rows
    // holding a track pair start playback.
    if (((!(this.editing)) || (num != this.adapter.getCount() - 1))
        && (this.adapter.getItemAt(num).data instanceof TrackAdapterPair))
    {
      TrackAdapterPair localTrackAdapterPair = (TrackAdapterPair)this.adapter.getItemAt(num).data;
      Track track = localTrackAdapterPair.track;
      PlayerCtrl.ins().addTrackToPlay(track);
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void refresh()
  {
    super.refresh();
    // Loads into the same tracks list that onComplete later reads, so this reference must not be
    // replaced elsewhere.
    TrackDatabase.getInstance(getContext()).loadListenHistory(this.tracks,
        new ListLoadCallback(this));
  }

  @Override
  public final void setTitleText(String title)
  {
    // Only delegates to the base class; being final, subclasses cannot change how the title is
    // set.
    super.setTitleText(title);
  }
}
