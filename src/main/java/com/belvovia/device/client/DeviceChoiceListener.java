/*
 * Handles a click in the renderer chooser dialog built by DlnaController.showDeviceChooser. Row 0
 * gives up the renderer and plays the current track through PlayerCtrl. Every other row connects
 * the renderer whose friendly name sits one index lower in the owner's cached rendererList. The
 * dialog is dismissed after any choice.
 */
package com.belvovia.device.client;

import android.content.DialogInterface;

import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.api.Track;
import com.belvovia.player.core.PlayerCtrl;

final class DeviceChoiceListener implements DialogInterface.OnClickListener {
    final DlnaController owner;
    final ChoiceAdapter chooser;

    DeviceChoiceListener(DlnaController controller, ChoiceAdapter adp) {
        owner = controller;
        chooser = adp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (DlnaController.connected) {
                // Row 0 keeps the track the renderer was playing if one is connected. Otherwise it
                // keeps the local player's current track.
                owner.releaseAndPlay(owner.playState.currentTrack);
            }else {
                owner.releaseAndPlay(PlayerCtrl.ins().getCurTrack());
            }
        } else {
            // Rows are offset by one from the list. For example, row 2 maps to rendererList entry
            // 1.
            String deviceName = (String) owner.rendererList.get(which - 1);
            Track track = null;
            // The renderer's track is kept and the renderer is paused before switching. The track
            // is re-queued through PlayerCtrl even when connectDevice fails.
            if ((DlnaController.connected) && (owner.rendererClient != null))
            {
                track = owner.playState.currentTrack;
                owner.pause();
            }
            else
            {
                track = PlayerCtrl.ins().getCurTrack();
            }
            if (owner.connectDevice(deviceName))
                chooser.setSelected(deviceName);
            PlayerCtrl.ins().addTrackToPlay(track);
        }
        owner.dialog.dismiss();
    }
}
