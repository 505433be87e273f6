/*
 * Selection callback for LoginView: choosing option 3 opens RegisterView with extra data 9 and
 * then dismisses the preview. Any other index is ignored, and the preview stays open.
 */
package com.belvovia.ui.view;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;

final class PreviewOpenListener implements SelectionCallback {
    final LoginView host;

    PreviewOpenListener(LoginView view) {
        this.host = view;
    }

    @Override
    public final void onSelected(int index) {
        if (index == 3) {
            DMBaseActivity activity = (DMBaseActivity) host.getContext();
            ViewParam param = new ViewParam();
            param.extraData = 9;
            activity.showView(RegisterView.class, param);
            this.host.dismissPreView();
        }
    }
}
