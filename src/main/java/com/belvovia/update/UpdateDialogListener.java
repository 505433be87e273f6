/*
 * Handles the button chosen on the update dialog that UpdateManager.showUpdateDialog opens, using
 * the JSON that dialog was built from. Button 1 opens UpdateView. Button 2 acts only when
 * forceType is bbt or bbc: it turns DLNA off, stops it, posts event 66, and calls pushView if the
 * current view is a CatConnectView. Any other button does nothing.
 */
package com.belvovia.update;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.DlnaSettings;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.CatConnectView;
import com.belvovia.ui.view.SelectionCallback;
import com.belvovia.ui.view.UpdateView;
import com.belvovia.ui.view.manager.ViewParam;

import org.json.JSONObject;

final class UpdateDialogListener implements SelectionCallback {
    final UpdateManager owner;
    final JSONObject dialogParams;

    UpdateDialogListener(final UpdateManager updateManager, final JSONObject json) {
        this.owner = updateManager;
        this.dialogParams = json;
    }

    @Override
    public final void onSelected(final int button) {
        switch (button) {
            case 1:
                final ViewParam param = new ViewParam();
                // UpdateManager passes the same page name when it opens UpdateView directly, so
                // both paths reach the view the same way.
                param.pageName = "\u8d1d\u6bd4\u732b\u5347\u7ea7";
                DMBaseActivity.current.showView(UpdateView.class, param);

                break;
            case 2:
                // A missing forceType reads as empty. Declining an optional update therefore
                // leaves DLNA running, and only a forced one turns it off.
                final String forceType = this.dialogParams.optString("forceType", "");
                if ("bbt".equals(forceType) || "bbc".equals(forceType)) {
                    DlnaSettings.setDlnaEnabled(false);
                    DlnaController.getInstance().stopDlna();

                    EventBus.getInstance().post(66, (Object) null);

                    final BaseView currentView = DMBaseActivity.current.getViewManager().getCurrentView();
                    if (currentView instanceof CatConnectView) {
                        DMBaseActivity.current.pushView();
                    }
                }

                break;
            default:
                return;
        }
    }
}
