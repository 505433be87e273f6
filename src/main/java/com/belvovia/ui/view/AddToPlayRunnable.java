/*
 * Saves the playlist's current info object as a TreeNode in a LocalDatabase opened with the view's
 * context, each time it runs.
 */
package com.belvovia.ui.view;

import com.belvovia.db.LocalDatabase;
import com.belvovia.model.TreeNode;

final class AddToPlayRunnable
          implements Runnable
{
    final PlaylistHandler handler;

    AddToPlayRunnable(PlaylistHandler playlistHandler)
    {
        this.handler = playlistHandler;
    }

    @Override
    public final void run()
    {
        new LocalDatabase(this.handler.playlistView.getContext()).insertLocalTree(new TreeNode(this.handler.playlistView.info));
    }
}
