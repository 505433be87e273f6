/*
 * Shows the play queue in a draggable list. Mode 1, read from the view parameter's extra data,
 * turns on edit mode, select-all and the delete bar; mode 2 hides the checkbox. refresh takes
 * tracks from LocalLibsView in custom-sort mode, from the DLNA renderer through an asynchronous
 * request, or from the local player, then wires the title bar and buttons. Bus events go through
 * PlayQueueEventListener to PlayQueueHandler, which updates tracks, selection and the adapter.
 * Leaving through interceptBackPressed closes the screen and starts SavePlayQueueTask.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.DragTrackAdapter;
import com.belvovia.api.Track;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.TrackQueueCell;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayQueueView extends DragListContainerView
  implements View.OnClickListener, DragListListener
{
  boolean selectAll = false;
  /**
   * Raw list of Track; PlayQueueHandler writes it and SavePlayQueueTask reads it from its
   * background thread.
   */
  List tracks;
  RadioButton selectAllCheck;
  /**
   * Holds 1 or 2 from mViewParam.extraData; any other value leaves the mode-specific buttons
   * unset.
   */
  int mode;
  Handler queueHandler = new PlayQueueHandler(this);
  DragTrackAdapter adapter;
  private boolean customSort;
  private Button deleteButton;
  private ListenerAdapter busSubscriber = new ListenerAdapter(new PlayQueueEventListener(this));

  public PlayQueueView(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public void init()
  {
    super.init();
    // Only the exact key "CustomSort" turns on custom sorting.
    String str = this.mViewParam.key;
    if ((!StringUtil.isBlank(str)) && (str.equals("CustomSort")))
      this.customSort = true;
    EventBus.getInstance().register(37, this.busSubscriber);
    EventBus.getInstance().register(39, this.busSubscriber);
    EventBus.getInstance().register(40, this.busSubscriber);
    EventBus.getInstance().register(38, this.busSubscriber);
    EventBus.getInstance().register(27, this.busSubscriber);
  }

  @Override
  public boolean interceptBackPressed()
  {
    // In custom-sort mode nothing happens here; otherwise the shared selection is cleared, the
    // screen is closed and the queue is saved in the background. The result is false in both
    // cases.
    if (!this.customSort)
    {
      TrackQueueCell.clearSelectedMap();
      MainActivity.onPlayQueueClosed();
      ((DMBaseActivity)getContext()).onBackPressed();
      new SavePlayQueueTask(this).execute(new Void[0]);
    }
    return false;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.rbtnlayout:
      if (this.customSort)
      {
        // In custom-sort mode this button saves: the tracks go out as event 41 after 500 ms and
        // the view closes.
        EventBus.getInstance().postDelayed(41, this.tracks, 500);
        dismissCurrentView();
        return;
      }
      // Select-all rebuilds the shared selection map: it is cleared first, then filled with every
      // track when turning on.
      this.selectAll = (!this.selectAll);
      this.selectAllCheck.setChecked(this.selectAll);
      TrackQueueCell.clearSelectedMap();
      if (this.selectAll)
        TrackQueueCell.fillSelectedMap(this.tracks);
      this.adapter.notifyDataSetChanged();
      break;
    case R.id.btn_alter_bt_ok:
      // Selected tracks are taken from the map's values and posted as event 40, which
      // PlayQueueHandler removes from the adapter; with an empty selection a toast is shown
      // instead.
      HashMap localHashMap = TrackQueueCell.getSelectedMap();
      Iterator localIterator = localHashMap.entrySet().iterator();
      List localArrayList = new ArrayList();
      Logger.logDebug("devtester", "key--" + localHashMap.toString());
      if (localIterator.hasNext())
      {
        while (localIterator.hasNext())
        {
          Map.Entry localEntry = (Map.Entry)localIterator.next();
          localEntry.getKey();
          localArrayList.add((Track)localEntry.getValue());
        }
        EventBus.getInstance().post(40, localArrayList);
      }
      else
      {
        ToastManager.showToast(getContext().getResources().getString(R.string.not_choose_to_delete_items));
      }
      // With select-all on, deleting also pauses the local player and posts event 43.
      if (this.selectAll)
      {
        PlayerCtrl.ins().pause(true);
        EventBus.getInstance().post(43, null);
      }
      break;
    case R.id.btn_alter_bt_cancel:
    case R.id.back:
      interceptBackPressed();
      break;
    default:
      break;
    }
    // Every click also reaches the superclass handler.
    super.onClick(paramView);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getInstance().unregister(this.busSubscriber);
  }

  @Override
  public void refresh()
  {
    super.refresh();
    // The source is chosen in order: custom sort, then renderer, then local player.
    if (this.customSort)
    {
      this.tracks = LocalLibsView.tracks;
    }
    else if (DlnaController.getInstance().getRenderer() != null)
    {
      // On the renderer path refresh stops here; PlayQueueHandler fills tracks from the reply and
      // calls refresh again.
      if (this.tracks == null)
      {
        // the list arrives later through event 27
        DlnaController.getInstance().getPlayList();
        return;
      }
    }
    else
    {
      this.tracks = PlayerCtrl.ins().getPlaylist();
    }
    if ((this.tracks != null) && (this.tracks.size() != 0))
    {
      // extraData must be an Integer, otherwise this cast throws.
      this.mode = ((Integer)this.mViewParam.extraData).intValue();
      // The adapter is made on the first refresh that has tracks and is reused after that.
      if (this.adapter == null)
        this.adapter = new DragTrackAdapter(getContext(), this.tracks, this.mode);
      View localView1 = findViewById(R.id.titleLayout);
      View localView2 = localView1.findViewById(R.id.back);
      ((TextView)localView1.findViewById(R.id.title)).setText("播放队列");
      View localView3 = localView1.findViewById(R.id.rbtnlayout);
      localView3.setVisibility(View.VISIBLE);
      this.selectAllCheck = ((RadioButton)localView1.findViewById(R.id.allcheck));
      Button localButton1 = (Button)localView1.findViewById(R.id.rbtn);
      View localView4 = findViewById(R.id.btnLayout);
      localView4.findViewById(R.id.line_layout).setVisibility(View.GONE);
      ImageView localImageView = (ImageView)localView4.findViewById(R.id.cutline);
      this.deleteButton = ((Button)localView4.findViewById(R.id.btn_alter_bt_ok));
      this.deleteButton.setText("删除");
      Button localButton2 = (Button)localView4.findViewById(R.id.btn_alter_bt_cancel);
      localView2.setOnClickListener(this);
      localView3.setOnClickListener(this);
      this.deleteButton.setOnClickListener(this);
      localButton2.setOnClickListener(this);
      if (this.mode == 1)
      {
        localButton1.setText("全选");
        this.selectAllCheck.setVisibility(View.VISIBLE);
        DragListView.setEditMode(true);
        localView4.setVisibility(View.VISIBLE);
        localImageView.setVisibility(View.VISIBLE);
        TrackQueueCell.setTotalCount(this.adapter.getCount());
      }
      else if (this.mode == 2)
      {
        // The right-hand button reads "保存" in custom-sort mode and "排序" otherwise.
        localButton1.setText(this.customSort ? "保存" : "排序");
        this.selectAllCheck.setVisibility(View.GONE);
        DragListView.setEditMode(false);
      }
      this.dragList.setAdapter(this.adapter);
      postHideLoading();
    }
    else
    {
      postHideLoading();
      // For a null or empty list, an empty-state view is added two levels above the list and set
      // as its empty view.
      View localView5 = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null);
      ((ViewGroup)this.dragList.getParent().getParent()).addView(localView5);
      this.dragList.setEmptyView(localView5);
    }
  }
}
