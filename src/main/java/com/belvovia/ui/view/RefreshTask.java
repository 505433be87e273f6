/*
 * Runs 1500 ms after a pull-to-refresh. It stops the spinner and asks for five more messages than
 * are loaded (for example, 8 becomes 13). It then reloads with a toast if fewer come back, and
 * refreshes the list.
 */
package com.belvovia.ui.view;

final class RefreshTask
    implements Runnable
{

    RefreshTask(VoiceMessageView voicemessageview)
    {
        super();
        owner = voicemessageview;
    }

    final VoiceMessageView owner;

    @Override
    public final void run()
    {
        owner.refreshLayout.setRefreshing(false);
        owner.messageLimit = owner.messageLimit + 5;
        owner.loadMessages(true);
        owner.adapter.notifyDataSetChanged();
        owner.updateListVisibility();
    }
}
