/*
 * Handles the choice made in FindView's login or bind prompt. Only selection 3 acts: it opens the
 * login page with the saved key when the prompt type is 0, and the register page with extra data 9
 * for any other type.
 */
package com.belvovia.ui.view;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;

final class LoginDialogCallback implements SelectionCallback
{

	LoginDialogCallback(FindView findview, int i, String s)
	{
		super();
		view = findview;
		type = i;
		target = s;
		
	}
	final FindView view;
	final int type;
	final String target;
	
	@Override
	public final void onSelected(int i)
	{
	    if(i == 3)
        {
            DMBaseActivity context = (DMBaseActivity)view.getContext();
            ViewParam viewParam = new ViewParam();
            if (type == 0) {
                // The key travels to LoginView in viewParam.key.
                viewParam.key = target;
                context
                        .showView(LoginView.class, viewParam);
			} else {
                viewParam.extraData = 9;
                context
                        .showView(RegisterView.class, viewParam);
            }
        }
    }
}
