package com.belvovia.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the autoplay loop for the DMGallery in message.obj.
 */
final class AutoPlayHandler extends Handler
{

    AutoPlayHandler()
    {
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        DMGallery dmgallery = (DMGallery)message.obj;
        // It steps only when a callback exists and allows autoplay.
        if(dmgallery.getCallback() != null && dmgallery.getCallback().canAutoPlay())
            dmgallery.scrollIfVisible();
        // It reschedules itself every 5 s whether or not it stepped. A press on the gallery
        // or its detachment from the window stops the loop.
        if(dmgallery.getWindowToken() == null)
            return;
        Message nextMessage = DMGallery.autoPlayHandler.obtainMessage(0, dmgallery);
        DMGallery.autoPlayHandler.sendMessageDelayed(nextMessage, 5000L);
    }
}
