/*
 * Selection callback for LoginView that matches PreviewOpenListener except for the extra data.
 * Option 3 opens RegisterView with extra data 10 and dismisses the preview; other options are
 * ignored, and the preview stays open.
 */
package com.belvovia.ui.view;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;

final class PreviewOpenListenerAlt implements SelectionCallback {
    final LoginView host;

    PreviewOpenListenerAlt(LoginView view) {
        this.host = view;
    }

    @Override
    public final void onSelected(int option) {
        if (option == 3) {
            DMBaseActivity activity = (DMBaseActivity) this.host.getContext();
            ViewParam params = new ViewParam();
            params.extraData = 10;
            activity.showView(RegisterView.class, params);
            this.host.dismissPreView();
        }
    }
}
