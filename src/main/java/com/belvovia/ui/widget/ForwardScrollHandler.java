/*
 * Moves the gallery in the message forward one item by sending it a right key press.
 */
package com.belvovia.ui.widget;

import android.os.Handler;
import android.os.Message;

final class ForwardScrollHandler extends Handler
{

    ForwardScrollHandler()
    {
    }

    public final void handleMessage(Message message)
    {
        ((DMGallery)message.obj).onKeyDown(22, null);
    }
}
