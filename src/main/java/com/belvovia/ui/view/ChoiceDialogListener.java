/*
 * Handles a choice in the dialog. The adapter first marks the tapped position. Position 0 saves
 * the playlist info and rows through loadPlaylistInfo, and any other position sends the rows to
 * the connected hardware when there are any. The dialog closes in every case.
 */
package com.belvovia.ui.view;

import android.content.DialogInterface;

import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.device.client.DlnaController;

import java.util.List;

final class ChoiceDialogListener
        implements DialogInterface.OnClickListener {
    final PlaylistView2 playlistView;
    final ChoiceAdapter choiceAdapter;
    ChoiceDialogListener(PlaylistView2 playlistView, ChoiceAdapter choiceAdapter) {
        this.playlistView = playlistView;
        this.choiceAdapter = choiceAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        this.choiceAdapter.setSelectedIndex(position);
        if (position == 0) {
            playlistView.loadPlaylistInfo();
        } else {
            List tracks = playlistView.getTrackList();

            if ((tracks != null) && (tracks.size() > 0))
                DlnaController.getInstance().collectToHardware(tracks);
        }
        dialog.dismiss();
    }
}
