/*
 * Lists the play queue under a header row that holds a title and an operations link. When playing
 * locally it fills a MultiTypeAdapter with one type-31 CellItem per track. With a DLNA renderer it
 * only requests the renderer's play list; the reply and bus events 2, 20, 27, 31, 32, 33, 35 and
 * 41 go through PlaylistEventListener. A click on an item either controls the renderer directly or
 * posts message 2 to the view's handler.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.player.core.PlayerCtrl;

import java.util.ArrayList;
import java.util.List;

public class PlaylistView extends PullListContainerView
  implements AdapterView.OnItemClickListener
{
  /**
   * refresh appends one CellItem per local track here before passing the list to the adapter.
   */
  ArrayList items = new ArrayList();
  MultiTypeAdapter adapter;
  Handler handler = new PlaylistHandler(this);
  private ListenerAdapter busSubscriber = new ListenerAdapter(new PlaylistEventListener(this));

  public PlaylistView(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public void init()
  {
    super.init();
    this.pullList.setOnItemClickListener(this);
    EventBus.getInstance().register(2, this.busSubscriber);
    EventBus.getInstance().register(41, this.busSubscriber);
    EventBus.getInstance().register(20, this.busSubscriber);
    EventBus.getInstance().register(27, this.busSubscriber);
    EventBus.getInstance().register(31, this.busSubscriber);
    EventBus.getInstance().register(32, this.busSubscriber);
    EventBus.getInstance().register(33, this.busSubscriber);
    EventBus.getInstance().register(35, this.busSubscriber);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getInstance().unregister(this.busSubscriber);
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Positions include header rows, so the header count is subtracted; for example, with one
    // header, position 3 maps to item 2, and a header click gives a negative index that is
    // ignored.
    int i = paramInt - this.pullList.getHeaderViewsCount();
    if (i >= 0)
    {
      if (DlnaController.getInstance().getRenderer() != null)
      {
        Track localTrack1 = (Track)this.adapter.getItemAt(i).data;
        Track localTrack2 = DlnaController.getInstance().playState.currentTrack;
        if ((localTrack2 != null) && (localTrack2.getId().equals(localTrack1.getId())))
        {
          // clicking the current track toggles playback on the renderer
          if (DlnaController.getInstance().isPlaying())
            DlnaController.getInstance().getRenderer().pause();
          else
            DlnaController.getInstance().getRenderer().play();
        }
        else
        {
          // A different track is played on the renderer and the list is redrawn at once.
          DlnaController.getInstance().playTrack(localTrack1);
          this.adapter.notifyDataSetChanged();
        }
      }
      else
      {
        // Local playback is left to the handler, which gets the item index as message 2 after 50
        // ms.
        Message localMessage = this.handler.obtainMessage(2, Integer.valueOf(i));
        this.handler.sendMessageDelayed(localMessage, 50L);
      }
    }
  }

  @Override
  public void refresh()
  {
    super.refresh();
    // The adapter is created once and kept across refreshes.
    if (this.adapter == null)
      this.adapter = new MultiTypeAdapter(getContext());
    View localView1 = LayoutInflater.from(getContext()).inflate(R.layout.cell_gene_item, null);
    localView1.setBackgroundColor(Color.parseColor("#ffffff"));
    TextView localTextView1 = (TextView)localView1.findViewById(R.id.title);
    TextView localTextView2 = (TextView)localView1.findViewById(R.id.getMore);
    LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)localTextView1.getLayoutParams();
    LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)localTextView2.getLayoutParams();
    // Both header texts share one height and one text size from dimension resources; setTextSize
    // unit 0 means raw pixels, which matches getDimensionPixelSize.
    int i = getContext().getResources().getDimensionPixelSize(R.dimen.playbar_queue_title_height);
    localLayoutParams1.height = i;
    localLayoutParams2.height = i;
    localTextView1.setLayoutParams(localLayoutParams1);
    localTextView2.setLayoutParams(localLayoutParams2);
    localTextView1.setText("播放队列");
    localTextView2.setText("操作");
    localTextView2.setVisibility(View.VISIBLE);
    int j = getContext().getResources().getDimensionPixelSize(R.dimen.playbar_queue_title_size);
    localTextView1.setTextSize(0, j);
    localTextView2.setTextSize(0, j);
    localTextView2.setOnClickListener(new PlaylistMenuClickListener(this));
    this.pullList.addHeaderView(localView1);
    List localList = PlayerCtrl.ins().getPlaylist();
    // Without a renderer the local playlist is shown; with one, only the request is sent here.
    if (DlnaController.getInstance().getRenderer() == null)
    {
      if ((localList != null) && (localList.size() != 0))
      {
        for (int k = 0; k < localList.size(); k++)
        {
          CellItem localCellItem = new CellItem(31, localList.get(k));
          this.items.add(localCellItem);
        }
        this.adapter.addItems(this.items, 0);
        this.pullList.setAdapter(this.adapter);
        postHideLoading();
      }
      else
      {
        // For a null or empty playlist, an empty-state view is added to the list's parent and set
        // as its empty view.
        postHideLoading();
        View localView2 = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null);
        ((ViewGroup)this.pullList.getParent()).addView(localView2);
        this.pullList.setEmptyView(localView2);
      }
    }
    else
    {
      // The list arrives later as a bus event, so no adapter is set on this path.
      DlnaController.getInstance().getPlayList();
    }
  }
}
