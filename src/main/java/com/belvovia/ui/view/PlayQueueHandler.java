/*
 * Applies play-queue events to PlayQueueView on the handler's thread: a GetPlayList reply (event
 * 27) replaces the track list and runs refresh again, events 37 and 38 set or clear select-all,
 * event 40 removes the given tracks, and message 1 only redraws the adapter.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.config.AppHelper;
import com.belvovia.device.client.ActionResult;

import java.util.List;

final class PlayQueueHandler extends Handler
{
  final PlayQueueView view;

  PlayQueueHandler(PlayQueueView paramPlayQueueView)
  {
    this.view = paramPlayQueueView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      if (this.view.adapter != null)
        this.view.adapter.notifyDataSetChanged();
      break;
    case 27:
      ActionResult localActionResult = (ActionResult)paramMessage.obj;
      // Other actions reported under event 27 are ignored.
      if (localActionResult.action.equals("GetPlayList"))
      {
        // Setting tracks before refresh matters: with a renderer, refresh requests the list again
        // only while tracks is null, so this ends the request cycle.
        this.view.tracks = AppHelper.parseTrackList(localActionResult.data);
        this.view.refresh();
      }
      break;
    case 37:
      this.view.selectAll = true;
      // The flag and the checkbox are kept in step, then the list is redrawn so the cells show the
      // new state.
      this.view.selectAllCheck.setChecked(this.view.selectAll);
      this.view.adapter.notifyDataSetChanged();
      break;
    case 38:
      this.view.selectAll = false;
      this.view.selectAllCheck.setChecked(this.view.selectAll);
      this.view.adapter.notifyDataSetChanged();
      break;
    case 40:
      List localList = (List)paramMessage.obj;
      if (this.view.adapter != null)
        this.view.adapter.removeTracks(localList);
      this.view.adapter.notifyDataSetChanged();
      // After deleting, the view leaves through interceptBackPressed, which saves the shortened
      // list when custom sort is off.
      this.view.interceptBackPressed();
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
