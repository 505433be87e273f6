/*
 * Builds text from handler messages. Code 1 appends arg1 as a character, code 2 clears the buffer,
 * and code 3 logs the end of recognition. Any other code, including the 4 that VoiceTokenSender
 * sends, only reaches the base Handler.
 */
package com.belvovia.voice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.libra.sinvoice.LogHelper;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so the
 * creating thread must have one.
 */
final class TokenHandler extends Handler {
    private StringBuilder text = new StringBuilder();

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                text.append((char) msg.arg1);
                break;

            case 2:
                text.delete(0, text.length());
                break;

            case 3:
                Log.d("MainActivity", "MainActivity MSG_RECG_END:" + msg.obj);
                LogHelper.d("tag", "recognition end gIsError:" + msg.arg1);
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }

}
