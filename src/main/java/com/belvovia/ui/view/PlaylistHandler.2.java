package com.belvovia.ui.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.api.Track;
import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.DlnaController;

import java.util.List;

/**
 * Runs view actions posted by clicks and bus events. Message 1 is batch download, 2 is the add
 * choice, 3 plays an item, 27 is a renderer result, and 4 and 31 redraw the list.
 */
final class PlaylistHandler
        extends Handler {
    final PlaylistView2 playlistView;
    PlaylistHandler(PlaylistView2 playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 2:
                // Without a renderer the tracks go straight to the download list. With one, a
                // dialog opens with index 1 preselected.
                if (DlnaController.getInstance().getRenderer() == null) {
                    playlistView.loadPlaylistInfo();

                    return;
                }
                final ChoiceAdapter choiceAdapter = new ChoiceAdapter(
                        new String[]{
                                playlistView.getContext().getResources().getString(R.string.playlist_view_add_to_hardware),
                                playlistView.getContext().getResources().getString(R.string.playlist_view_add_to_local)
                        }, playlistView.getContext());

                AlertDialog dialog = new AlertDialog.Builder(playlistView.getContext()).setSingleChoiceItems(choiceAdapter, 1,
                        new ChoiceDialogListener(playlistView, choiceAdapter)).setCancelable(true).create();

                dialog.show();

                return;
            case 1:
                MainActivity mainActivity = (MainActivity) playlistView.getContext();
                mainActivity.showView(29, null, null, new BatchDownloadCallback(this), playlistView.getTrackList());
                return;
            case 3:
                int pos = (Integer) msg.obj;
                // onItemClick has already subtracted the header rows from pos.
                Track track = (Track) playlistView.adapter.getItemAt(pos).data;

                if (track != null) {
                    com.belvovia.player.core.PlayerCtrl.ins().addTrackToPlay(track);

                    // The local tree insert runs on a separate thread.
                    new Thread(new AddToPlayRunnable(this)).start();
                    playlistView.adapter.notifyDataSetChanged();
                }
                return;
            case 27:
                ActionResult r = (ActionResult) msg.obj;
                // Only a successful ("0") RefreshPlayList reply that follows play-all starts the
                // first track on the device, and it does so once.
                if ((r.action.equals("RefreshPlayList")) && r.data.equals("0") && this.playlistView.refreshPendingPlay) {
                    this.playlistView.refreshPendingPlay = false;
                    List tracks = playlistView.getTrackList();

                    if ((tracks != null) && (tracks.size() > 0))
                        DlnaController.getInstance().playTrack(
                                (Track) tracks.get(0));
                }
                return;
            case 4:
            case 31:
        }

        // The adapter is null until the first page has completed.
        if (playlistView.adapter != null)
            playlistView.adapter.notifyDataSetChanged();

    }
}
