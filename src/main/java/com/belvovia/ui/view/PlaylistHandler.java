/*
 * Drives a playlist screen from messages: loading and redrawing the list, playing a tapped track
 * and asking a DLNA renderer for its play list. For a PlaylistView, 20 and 31 start a load, 27
 * turns a GetPlayList result into 41, and 41 fills owner.items and the adapter; the local list
 * goes through 41 as well, so 41 is where the list is built. For a PlaylistView2, message 27 plays
 * the first track once when refreshPendingPlay is set and a RefreshPlayList result reports "0".
 */
package com.belvovia.ui.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.valbelor.MainActivity;
import com.belvovia.player.core.PlayerCtrl;

import java.util.List;

/**
 * Handler for the playlist view, bound to the Looper of the thread that creates it. It receives
 * the event ids forwarded by PlaylistEventListener, plus message 1, which that listener posts for
 * event 2. Built for a PlaylistView2 it runs that view's actions instead: message 1 is batch
 * download, 2 is the add choice, 3 plays an item, 27 is a renderer result, and 4 and 31 redraw the
 * list.
 */
final class PlaylistHandler
    extends Handler
{
    /**
     * Exactly one of the two is non-null, fixed by the constructor, and it decides which set of
     * messages handleMessage serves.
     */
    final PlaylistView owner;
    final PlaylistView2 playlistView;

    PlaylistHandler(PlaylistView view)
    {
        super();
        owner = view;
        playlistView = null;
    }

    PlaylistHandler(PlaylistView2 playlistView) {
        owner = null;
        this.playlistView = playlistView;
    }

    public final void handleMessage(Message msg)
    {
        if (playlistView != null)
        {
            handleView2Message(msg);
            return;
        }
        switch (msg.what)
        {
        case 1:
            // The adapter may not exist before the first 41, so a redraw before then is skipped.
            if (owner.adapter != null)
            {
                owner.adapter.notifyDataSetChanged();
            }
            break;

        case 2:
            // msg.obj carries the tapped position; a position past the adapter's end is ignored,
            // and this early return skips super.handleMessage.
            int selectPosition = ((Integer)msg.obj).intValue();
            if (owner.adapter.getCount() <= selectPosition)
            {
                return;
            }
            final Track item = (Track)owner.adapter.getItemAt(selectPosition).data;
            Track currentTrack = PlayerCtrl.ins().getCurTrack();
            
            Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY:").append(item.getId()).append(",").
            		append(currentTrack != null ? currentTrack.getId() : null).toString());
            if (currentTrack != null){
            	  Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY1:").toString());
                	
                // Tapping the track that is already current acts as a play control: state 2
                // pauses, 3 resumes and 1 adds it to play again, while any other state does
                // nothing. Any other item is added to play.
                if (currentTrack.getId().equals(item.getId()))
                {
                	Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY2:").toString());
                	
                    if (PlayerCtrl.ins().getPlayState()== 2)
                    {
                        PlayerCtrl.ins().pause(true);
                        owner.adapter.notifyDataSetChanged();
                    } else
                    if (PlayerCtrl.ins().getPlayState() == 3)
                    {
                    	Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY3:").toString());
                    	
                        PlayerCtrl.ins().goon();
                        owner.adapter.notifyDataSetChanged();
                    } else
                    if (PlayerCtrl.ins().getPlayState() == 1)
                    {
                    	Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY4:").toString());
                    	
                        PlayerCtrl.ins().addTrackToPlay(item);
                        owner.adapter.notifyDataSetChanged();
                    }
                    Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY5:").toString());
                    return;
                }
                
            }
            Logger.logDebug("PQ", (new StringBuilder()).append("FLAG_MESSAGE_ADD_TO_PLAY6:").toString());
            PlayerCtrl.ins().addTrackToPlay(item);
            owner.adapter.notifyDataSetChanged();
            break;

        case 41:
            List list = (List)msg.obj;
            // Reuses the adapter when it exists; otherwise creates one and attaches it to pullList
            // before filling.
            if (owner.adapter != null)
            {
                owner.adapter.clearItems();
            } else
            {
                owner.adapter = new MultiTypeAdapter(owner.getContext());
                owner.pullList.setAdapter(owner.adapter);
            }
            owner.items.clear();
            owner.postHideLoading();
            // A null or empty list shows the placeholder layout as pullList's empty view when the
            // list has a parent; without a parent only the dialog is dismissed. Either way event
            // 46 is posted 300 ms later, which the player views handle by clearing their play
            // info.
            if (list == null || list.size() == 0){
            	View v = LayoutInflater.from(owner.getContext()).inflate(R.layout.playlistview_nolist,null);
            	if(owner.pullList.getParent()==null){
	            	MainActivity.dismissDialog();
            	}
            	if(owner.pullList.getParent()!=null){
            	
            		((ViewGroup)owner.pullList.getParent()).addView(v);
            		owner.pullList.setEmptyView(v);
            	
            	}
            	 EventBus.getInstance().postDelayed(46,
            	    				null, 300);
               return;
            }
            // Each track becomes a CellItem of type 31, and the whole batch is added at index 0.
            for (int i = 0; i < list.size(); i++)
            {
                CellItem cell = new CellItem(31, list.get(i));
                owner.items.add(cell);
            }

            owner.adapter.addItems(owner.items, 0);
            // Sets the adapter only if pullList has none; otherwise just redraws.
            if (owner.pullList.getAdapter() == null)
            {
                owner.pullList.setAdapter(owner.adapter);
            } else
            {
                owner.adapter.notifyDataSetChanged();
            }
            break;

        case 20:
            // The flag picks the source: true asks the DLNA controller for the renderer's play
            // list, false posts the local player's playlist as 41 at once.
            if (((Boolean)msg.obj).booleanValue())
            {
                DlnaController.getInstance().getPlayList();
                break;
            } else
            {
                owner.handler.sendMessage(owner.handler.obtainMessage(41, PlayerCtrl.ins().getPlaylist()));
                break;
            }

        case 27:
            ActionResult result = (ActionResult)msg.obj;
            // Only GetPlayList results are parsed; the parsed tracks are rebuilt through 41 like
            // the local list.
            if (result.action.equals("GetPlayList"))
            {
                owner.handler.sendMessage(owner.handler.obtainMessage(41, AppHelper.parseTrackList(result.data)));
            }
            break;

        case 31:
            DlnaController.getInstance().getPlayList();
            break;

        case 32:
        case 33:
        case 35:
            owner.adapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }

    private void handleView2Message(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 2:
                // Without a renderer there is no choice to make, so the local playlist info loads
                // directly; with one, a dialog offers adding to the hardware or locally, second
                // item pre-checked, and ChoiceDialogListener acts on the pick.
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
                // The cast needs the view's context to be MainActivity; dialog 29 opens with the
                // current track list, and BatchDownloadCallback receives this handler.
                MainActivity mainActivity = (MainActivity) playlistView.getContext();
                mainActivity.showDialog(29, null, null, new BatchDownloadCallback(this), playlistView.getTrackList());
                return;
            case 3:
                int pos = (Integer) msg.obj;
                // msg.obj is the tapped position. The track goes to the local player first, then
                // AddToPlayRunnable runs on a new thread with this handler, and the list redraws.
                Track track = (Track) playlistView.adapter.getItemAt(pos).data;

                if (track != null) {
                    com.belvovia.player.core.PlayerCtrl.ins().addTrackToPlay(track);

                    new Thread(new AddToPlayRunnable(this)).start();
                    playlistView.adapter.notifyDataSetChanged();
                }
                return;
            case 27:
                ActionResult r = (ActionResult) msg.obj;
                // The flag is cleared before playing, so one refresh plays the first track at most
                // once, and an empty or null list plays nothing.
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

        // Messages 4 and 31 only redraw, and are skipped while no adapter exists.
        if (playlistView.adapter != null)
            playlistView.adapter.notifyDataSetChanged();

    }
}
