/*
 * showToast refreshes the shared context from AppConfig.appContext and posts non-blank text as
 * message 0, 50 ms later, to the ToastHandler.
 */
package com.belvovia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvovia.config.AppConfig;

public final class ToastManager
{
    static CustomToast toast;
	
    static Context context;
    
    public final static void reset()
    {

    }
    
    public final static void showToast(String message)
    {
    	context = AppConfig.appContext;
    	if (!StringUtil.isBlank(message))
    	{
    		Message msg = handler.obtainMessage(0, message);
    		handler.sendMessageDelayed(msg, 50);
    	}
    }
    
    /**
     * Created when the class loads, on the looper of the loading thread.
     */
    static Handler handler = new ToastHandler();
}
