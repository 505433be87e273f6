/*
 * Handler that maps message codes 103 to 106 to user feedback: 103 opens the device chooser on the
 * controller's context, and 104, 105 and 106 each show a toast from a string resource. Other codes
 * do nothing, and the superclass handleMessage is not called.
 */
package com.belvovia.device.client;

import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.util.ToastManager;

final class ToastHandler extends Handler
{
    final DlnaController controller;

    ToastHandler(DlnaController dlnacontroller)
    {
        super();
        controller = dlnacontroller;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 103:
            controller.showDeviceChooser(controller.context);
            break;
        case 104:
            ToastManager.showToast(controller.context.getResources().getString(R.string.null_renders));
            break;
        case 105:
            ToastManager.showToast(controller.context.getResources().getString(R.string.enable_suc));
            break;
        case 106:
            ToastManager.showToast(controller.context.getResources().getString(R.string.enable_dlna_fail));
            break;
        default:
            break;
        }
    }
}
