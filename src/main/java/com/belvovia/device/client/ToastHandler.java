package com.belvovia.device.client;

import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.util.ToastManager;

/**
 * Code 103 opens the device chooser, and codes 104 to 106 each toast one resource string. Unlike
 * RendererMessageHandler, this handler does not call super.handleMessage.
 */
final class ToastHandler extends Handler
{
    final DlnaController renderer;

    ToastHandler(DlnaController dlnacontroller)
    {
        super();
        renderer = dlnacontroller;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 103:
            renderer.showDeviceChooser(renderer.context);
            break;
        case 104:
            ToastManager.showToast(renderer.context.getResources().getString(R.string.null_renders));
            break;
        case 105:
            ToastManager.showToast(renderer.context.getResources().getString(R.string.enable_suc));
            break;
        case 106:
            ToastManager.showToast(renderer.context.getResources().getString(R.string.enable_dlna_fail));
            break;
        default:
            break;
        }
    }
}
