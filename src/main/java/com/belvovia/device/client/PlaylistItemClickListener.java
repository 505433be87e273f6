/*
 * Dialog click handler that connects to the renderer picked by position, then queues the captured
 * track for playback through PlayerCtrl and shows a confirmation toast.
 */
package com.belvovia.device.client;

import android.content.DialogInterface;

import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.ToastManager;

final class PlaylistItemClickListener
  implements DialogInterface.OnClickListener
{
  final ChoiceAdapter chooser;
  final DlnaController controller;
  final Track track;
  
  PlaylistItemClickListener(DlnaController paramDlnaController, ChoiceAdapter paramChoiceAdapter, Track paramTrack)
  {
    this.controller = paramDlnaController;
    this.chooser = paramChoiceAdapter;
    this.track = paramTrack;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The click position indexes rendererList directly, so the dialog items must be in the same
    // order as that list.
    String name = (String)this.controller.rendererList.get(paramInt);
    if (this.controller.connectDevice(name)) {
      this.chooser.setSelected(name);
    }
    // The dialog closes and the track is queued and announced even when connectDevice returns
    // false; only the chooser's selection depends on success.
    this.controller.dialog.dismiss();
    PlayerCtrl.ins().addTrackToPlay(this.track);
    ToastManager.showToast(this.controller.context.getResources().getString(R.string.dlna_play));
  }
}
