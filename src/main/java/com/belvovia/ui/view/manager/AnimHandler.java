/*
 * On any message, asks a weakly referenced HorizontalAnimView to schedule its return animation.
 * The weak reference keeps a pending message from holding the view in memory. After releaseView,
 * later messages do nothing.
 */
package com.belvovia.ui.view.manager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class AnimHandler extends Handler {
	
	WeakReference viewRef;
	
	public AnimHandler(HorizontalAnimView view) {
		viewRef = new WeakReference(view); 
	}
	
	public final void releaseView() {
		viewRef.clear();
		viewRef = null;
	}
	


	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(viewRef != null && viewRef.get() != null)
		{((HorizontalAnimView)viewRef.get()).scheduleReturn();}
	}
}
