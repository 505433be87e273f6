/*
 * Opens the playlist edit menu, menu 30 built from MenuConfig's edit labels, icons and actions,
 * when the bound view is clicked. A selection pauses playback, closes the dialog and shows
 * PlayQueueView with a ViewParam whose extraData is 1 or 2 for those two indexes.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.MenuConfig;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.manager.ViewParam;
import com.valbelor.MainActivity;

final class PlaylistMenuClickListener
    implements android.view.View.OnClickListener
{
    final PlaylistView owner;

    PlaylistMenuClickListener(PlaylistView view)
    {
        owner = view;
    }

    public final void onClick(View v)
    {
    // The cast needs the playlist view to sit in a MainActivity.
    final MainActivity context = (MainActivity)owner.getContext();
        context.showMenu(30, MenuConfig.editMenuLabels, MenuConfig.editMenuIcons,
        		MenuConfig.editMenuActions, new SelectionListener(){

					public final void onSelected(int index)
                    {
						// Playback is paused before the index is checked, so every selection
						// pauses it.
						PlayerCtrl.ins().pause(true);
                        ViewParam p = new ViewParam();
                        // Index 0 and any index other than 1 or 2 leave extraData at ViewParam's
                        // default.
                        switch (index)
                        {
                        default:
                            break;
                        case 1:
                            p.extraData = 1;
                            break;
                        case 2:
                            p.extraData = 2;
                            break;
                        }
                        MainActivity.dismissDialog();
                        ((DMBaseActivity)owner.getContext()).showView(
                        	PlayQueueView.class, p);
                    }

         }, null);

    }

}
