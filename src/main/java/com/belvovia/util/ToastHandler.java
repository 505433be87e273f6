/*
 * Shows and times out toasts on the thread whose looper runs this handler. Message 0 carries the
 * text. It hides any toast still up, builds a CustomToast from the toast_item layout, stores it as
 * ToastManager.toast, and queues message 1 holding that same toast, which hides it when delivered.
 */
package com.belvovia.util;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.bbting.R;

final class ToastHandler extends Handler
{
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0: 
        	
        	// A missing context or blank text drops the message without touching the current
        	// toast.
        	if (ToastManager.context == null || msg.obj == null || StringUtil.isBlank(String.valueOf(msg.obj)))
        	{
        		return;
        	}
        	if (ToastManager.toast != null)
        	{
        		ToastManager.toast.hide();
        	}
			String tip = String.valueOf(msg.obj);

			View view = LayoutInflater.from(ToastManager.context).inflate(R.layout.toast_item, null);
			TextView tvTip = (TextView) view.findViewById(R.id.tip);
			tvTip.setText(tip);
			
			int margin = ToastManager.context.getResources().getDimensionPixelSize(R.dimen.toast_margin);
			CustomToast t = new CustomToast(ToastManager.context, view);
			Toast toast = t.getToast();
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, margin);
			
			ToastManager.toast = t;
			t.show();
			
			// hide the toast after three seconds
			Message m = new Message();
			m.what = 1;
			m.obj = t;
			ToastManager.handler.sendMessageDelayed(m, 3000);
			
        	
            break;
            
        case 1:
            // Hides the toast this message holds rather than the current one, so an old timer
            // never closes a newer toast.
            if (msg.obj != null && msg.obj instanceof CustomToast)
            {
            	((CustomToast)msg.obj).hide();
            }
            break;
            
            
        }
        
        super.handleMessage(msg);
    }
}
