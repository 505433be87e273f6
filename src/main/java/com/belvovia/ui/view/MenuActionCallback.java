/*
 * Acts on the message page's menu choices 1 to 4: confirm before clearing all messages, mark every
 * message read, open MessageAuthView when a DLNA renderer is bound, or open ProblemFixView. Each
 * branch dismisses the menu through the MainActivity that showed it, and any other value is
 * ignored.
 */
package com.belvovia.ui.view;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.device.client.DlnaController;
import com.belvovia.model.Message2;
import com.belvovia.db.LocalDatabase;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.ToastManager;

import java.util.Iterator;

final class MenuActionCallback
    implements SelectionListener
{

    MenuActionCallback(VoiceMessageView voicemessageview, MainActivity pagecontainer)
    {
        super();
        owner = voicemessageview;
        pageContainer = pagecontainer;
    }

    final VoiceMessageView owner;
    final MainActivity pageContainer;

    @Override
    public final void onSelected(int i)
    {
        switch(i)
        {
        case 1: // '\001'
        	pageContainer.dismissMenu();
            // Nothing is cleared here; the clearing happens only when DialogResultCallback later
            // receives 3 from this dialog.
            owner.getAttachActivity().showDialog(33, 
            		                    "确认提示", 
            		                    null, 
            		                    new DialogResultCallback(this), 
            		                    "您确认要清空所有留言吗？");
            break;

        case 2: // '\002'
        	LocalDatabase mLocalDatabase = new LocalDatabase(owner.getContext());
            // The table and the loaded Message2 objects are updated separately, because the
            // adapter shows the in-memory list rather than the table.
            mLocalDatabase.markAllMessagesRead();
        	if(owner.messages != null && owner.messages.size() > 0)
			{
				Iterator iterator = owner.messages.iterator();
				do
				{
					if(!iterator.hasNext())
						break;
					Message2 _msg = (Message2)iterator.next();
					_msg.markRead();
				} while(true);
			}
			if(owner.adapter != null)
			{
				owner.adapter.notifyDataSetChanged();
			}
			pageContainer.dismissMenu();
        	break;
        	
        case 3: // '\003'
        	// Without a bound renderer the auth page is not opened, and a toast is shown instead.
        	if(DlnaController.getInstance().getRenderer() != null)
        		((DMBaseActivity) owner.getContext()).showView(MessageAuthView.class, new ViewParam());
            else
            	ToastManager.showToast(owner.getContext().getResources().getString(R.string.not_bind_tip));
        	pageContainer.dismissMenu();
        	break;
        	
        case 4: // '\004'
        	((DMBaseActivity) owner.getContext()).showView(ProblemFixView.class, new ViewParam());
        	pageContainer.dismissMenu();
        	break;
        }
    }
}
