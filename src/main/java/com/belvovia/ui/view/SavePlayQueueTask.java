/*
 * Saves PlayQueueView's track list off the main thread. Locally, it resets the stored queue in
 * LocalDatabase and reloads the player's list; with a renderer, it sends the list to the renderer.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;

import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.player.core.PlayerCtrl;

final class SavePlayQueueTask extends AsyncTask
{
  final PlayQueueView view;

  SavePlayQueueTask(PlayQueueView paramPlayQueueView)
  {
    this.view = paramPlayQueueView;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    if (DlnaController.getInstance().getRenderer() == null)
    {
      new LocalDatabase(this.view.getContext()).resetPlayQueue(this.view.tracks);
      PlayerCtrl.ins().refreshList(this.view.tracks);
    }
    else
    {
      DlnaController.getInstance().refreshPlayList(this.view.tracks);
    }
    // Either way, the tracks are then posted as event 41 after 300 ms.
    EventBus.getInstance().postDelayed(41, this.view.tracks, 300);
    return null;
  }
}
