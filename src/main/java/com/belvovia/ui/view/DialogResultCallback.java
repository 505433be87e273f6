/*
 * Handles the confirm dialog opened from the message menu. Choice 3 clears the in-memory list and
 * the views at once, then deletes stored messages and audio on a worker thread.
 */
package com.belvovia.ui.view;

final class DialogResultCallback
    implements SelectionCallback
{

    DialogResultCallback(MenuActionCallback menuactioncallback)
    {
        super();
        owner = menuactioncallback;
    }

    final MenuActionCallback owner;

    @Override
    public final void onSelected(int i)
    {
        switch(i)
        {
        case 3: // '\003'
        	// Restores the default page size, so the next load asks for 8 again.
        	owner.owner.messageLimit = 8;
            owner.owner.messages.clear();
            if(owner.owner.adapter != null)
                owner.owner.adapter.notifyDataSetChanged();
            owner.owner.updateListVisibility();
            (new Thread(new ClearLocalMessagesTask(this))).start();
        	break;
        }
    }
}
